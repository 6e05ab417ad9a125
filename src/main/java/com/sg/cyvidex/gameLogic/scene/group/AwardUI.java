/*
 * Shows a modal popup that lists the given items, over a full-screen mask that fades to 0.8 alpha,
 * with a panel that bounces from 0.7 to full scale. Tapping the mask or the confirm button runs
 * exitAction, which fades both, slides the panel down 100 px and removes the whole group after
 * 0.25 s.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;

public class AwardUI extends ManageGroup{
	private TextureAtlas atlas;
	private Actor mask;
	private UI ui;
	private Array<Item> items;
	public AwardUI(Array<Item> items) {
		// items and atlas must be set before initUI, because the UI constructor reads both.
		this.items=items;
		atlas=CommonUtils.getPublicAtlas();
		initUI();
		initActions();
	}

	private void initActions() {
		// The mask is created at alpha 0, so this fades it in to 0.8 over 0.2 s.
		mask.addAction(Actions.alpha(0.8f,0.2f));
		CommonUtils.setOrigin(ui, 0, 0);
		ui.setScale(0.7f);
		ui.addAction(Actions.scaleTo(1, 1, 0.25f,Interpolation.bounceOut));
	}
	private void initUI(){
		mask=CommonUtils.createImgMask(0f);
		addActor(mask);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		mask.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitAction();
				super.clicked(event, x, y);
			}
		});
		ui=new UI();
		addActor(ui);
		// The panel is centered horizontally at height 360.
		ui.setPosition(GMain.gameWidth()/2, 360, Align.center);
	}
	protected void exitAction(){
		mask.addAction(Actions.alpha(0,0.2f));
		ui.addAction(Actions.parallel(Actions.alpha(0,0.2f),Actions.moveBy(0, -100,0.2f)));
		// The 0.25 s delay outlasts the 0.2 s fades, so the group is removed only after they
		// finish.
		addAction(Actions.sequence(Actions.delay(0.25f),Actions.removeActor()));
	}
	
	class UI extends Group{
		private Image bg;
		public UI() {
			bg=new Image(atlas.findRegion("awardsbg"));
			addActor(bg);
			CommonUtils.fill(this, bg);
			
			Label txt=CommonUtils.getTextBitmap("恭喜获得", new Color(0.875f, 0.6640625f, 0.03515625f, 1), 1f);
			addActor(txt);
			txt.setPosition((int)bg.getWidth()/2, 38, Align.center);
			ManageGroup group=new ManageGroup();
			addActor(group);
			final int pad=10;
			for (int i = 0; i < items.size; i++) {
				Icon icon = items.get(i).getIcon('M');
				// Each icon takes an 81 px slot plus 10 px of padding, so icon i sits at x = 91·i;
				// for example, the third icon is at 182.
				icon.setPosition(i*(pad+81), 0);
				group.addActor(icon);
				icon.showNum(true);
			}
			// The width covers the icons and the gaps between them; for example, 3 items give 3·81
			// + 2·10 = 263, so centering on the background centers the row.
			group.setWidth((items.size)*81+(items.size-1)*pad);
			group.setPosition(bg.getWidth()/2, 72, Align.center);
			
			Image surebg=new Image(atlas.findRegion("surebg"));
			addActor(surebg);
			surebg.setPosition(bg.getWidth()/2, 184, Align.center);
			// The confirm button shows its pressed region while held and closes the popup through
			// exitAction.
			SimpleButton btn=new SimpleButton(atlas.findRegion("sure1")).setMode(1).setDownImage(
					atlas.findRegion("sure2")).setListener(new BtnClickAdapter(){
						@Override
						public void onClick(InputEvent event) {
							exitAction();
						}
					}).create();
			addActor(btn);
			CoordTools.locateTo(surebg, btn, 0, 0);
		}
	}
}
