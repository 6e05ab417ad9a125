/*
 * Builds a reward screen from a decorative frame, a content area (mainGroup) and a horizontally
 * scrollable row of four tabs, each with a badge above it. Selecting a tab runs CheckItem.checked,
 * which builds the matching page sized to mainGroup and swaps it in through setMainUI, which may
 * also start a tutorial step. initRes must run before initFrame, because the frame and tab
 * builders read publicAtlas and ATLASUI. initFrame must also run before act, because act refreshes
 * every badge's count each frame from GTask. initConfig reconfigures the shared screen's
 * background and bottom image.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.reward.ChengjiuGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.DengluGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.HuodongGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.HuoyueGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.RichangGroup;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;

import java.util.ArrayList;

public class RewardGroup extends UIFrameGroupImpl {
	private TextureAtlas ATLASUI;
	private TextureAtlas ATLASBg;
	private TextureAtlas publicAtlas;
	private Image line;
	private AutoCheckGroup checkGroup;
	private ScrollPane scrollCheck;
	private UIFrameImpl screen;
	private Image bottom;
	private CheckItem[] checkItems;
	private ManageGroup mainGroup;

	private Tip[] tips;
	
	public RewardGroup(UIFrameImpl screen) {
		this.screen = screen;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initRes() {
		super.initRes();
		publicAtlas = CommonUtils.getPublicAtlas();
		ATLASUI = getTextureAtlas("ui/ui_reward.pack");
		
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_reward.pack");
		
		ATLASBg = getTextureAtlas("ui/ui_treasure_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure_bg.pack");
	}

	@Override
	public void initBackground() {
		super.initBackground();
	}

	@Override
	public void initFrame() {
		super.initFrame();
		initTop();
		initBottom();
		initMainGroup();
		initCheckGroup();
	}
	
	private void initBottom(){
		bottom = new Image(publicAtlas.findRegion("kuang6"));
		addActor(bottom);
		// The bottom frame rises by the same screen delta that shrinks mainGroup's height, so the
		// two stay aligned on shorter screens.
		bottom.setY(622 - CommonUtils.getScreenDelta());
		bottom.setTouchable(Touchable.disabled);
	}

	private void initTop() {
		line = new Image(publicAtlas.findRegion("kuang2"));
		line.setPosition(0, 185);
		line.setHeight(430);
		addActor(line);
		Image top = new Image(publicAtlas.findRegion("kuang1"));
		Image title = new Image(ATLASUI.findRegion("01"));
		addActor(top);
		addActor(title);
		// Align.center only sets the horizontal centre here, because the next line overrides y;
		// the title ends up 10 px below the top frame.
		top.setPosition(GMain.gameWidth() / 2, 0, Align.center);
		top.setY(85);
		title.setPosition(GMain.gameWidth() / 2, 0, Align.center);
		title.setY(85 + 10);
		// The decorative images ignore touches so they never block the tabs or the content beneath
		// them.
		top.setTouchable(Touchable.disabled);
		title.setTouchable(Touchable.disabled);
		line.setTouchable(Touchable.disabled);
	}

	private void initMainGroup() {
		mainGroup = new ManageGroup();
		// checked() reads this width and height to size each tab page, so mainGroup must exist
		// before any tab is selected.
		mainGroup.setBounds(0, 193, GMain.gameWidth(), 538 - CommonUtils.getScreenDelta());
		addActor(mainGroup);
	}

	private void initCheckGroup() {
		checkGroup = new AutoCheckGroup();
		// The two arrays are paired by index, so tab i shows checks[i] when selected and
		// unchecks[i] otherwise. Both need the same length, since the loop only bounds itself by
		// checks.length.
		String[] unchecks = new String[] { "02", "04", "06","08"};
		String[] checks = new String[] { "03", "05", "07" , "09" };
		checkItems = new CheckItem[checks.length];
		tips = new Tip[checks.length];
		for (int i = 0; i < checks.length; i++) {
			System.out.println(checks[i]);
			System.out.println(unchecks[i]);
			checkItems[i] = new CheckItem(new Image(ATLASUI.findRegion(checks[i])), new Image(
					ATLASUI.findRegion(unchecks[i])));
			checkGroup.addActor(checkItems[i]);
		}
		// AutoCheckGroup.setCheck parses this id with Integer.parseInt, so a non-numeric id
		// throws.
		checkGroup.setCheck("0");

		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.hScrollKnob = new TextureRegionDrawable(ATLASUI.findRegion("37"));
		scrollCheck = new ScrollPane(checkGroup, style);
		// The pane takes the size that AutoCheckGroup.addActor accumulated while the tabs were
		// added, so it has to follow the loop above.
		scrollCheck.setBounds(0, 132, checkGroup.getWidth(), checkGroup.getHeight());
		CoordTools.horizontalCenter(scrollCheck);
		addActor(scrollCheck);
		
		for (int i = 0; i < checks.length; i++) {
			tips[i] = new Tip();
			// Badges sit at a fixed 86 px step from x 130, for example x 130, 216, 302 and 388.
			// They are not placed from the tab widths.
			tips[i].setPosition(130 + i * 86,122);
			addActor(tips[i]);
			tips[i].showNum(true);
			System.out.println(tips[i].getX() + "," + tips[i].getY());
		}

	}

	/**
	 * Clearing first keeps exactly one page in mainGroup. Tutorial 53 runs only when the max rank
	 * is 5, step 52 is done and 53 is not; it points at the screen's first button.
	 */
	private void setMainUI(Group main) {
		mainGroup.clear();
		mainGroup.addActor(main);
		
		//引导
		if(GUserData.getUserData().getMaxRank() == 5 && UITeach.hasTeach(52)){
			System.err.println("52");
			if(!UITeach.hasTeach(53)){
				UITeach teach = new UITeach(53);
				teach.begin();
				teach.delay(0.3f);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach22.get());
				teach.pointTo(screen.getBtns()[0]);
				teach.end();
			}
		}
	}

	class CheckItem extends AbsCheckItem {
		private Image imgCheck;
		private Image imgUnCheck;

		public CheckItem(Image imgCheck, Image imgUnCheck) {
			super();
			this.imgCheck = imgCheck;
			this.imgUnCheck = imgUnCheck;
			addActor(this.imgCheck);
			addActor(this.imgUnCheck);
			setBounds(0, 0, imgCheck.getWidth(), imgCheck.getHeight());
		}

		/**
		 * Tutorial 52 runs only at max rank 5 before it is done. It casts the page to DengluGroup,
		 * points at its first item's get button, then points at the second tab.
		 */
		private void teach(Group main) {
			// 引导
			if (GUserData.getUserData().getMaxRank() == 5 && !UITeach.hasTeach(52)) {
				UITeach teach = new UITeach(52);
				teach.begin();
				teach.delay(0.3f);
				teach.blackBg();
				teach.pointTo(((DengluGroup.DengluItem) (((DengluGroup) main).getItems()).get(0)).getBtnGet());
				teach.transBg();
				teach.delay(0.5f);
				teach.blackBg();
				teach.pointTo(checkItems[1]);
				teach.end();
			}
		}

		@Override
		public void checked() {
			imgCheck.setVisible(true);
			imgUnCheck.setVisible(false);
			Group main = null;
			float w = mainGroup.getWidth();
			float h = mainGroup.getHeight();
			// The tab's name is trimmed and parsed as its index. A non-numeric name throws, and an
			// index outside 0–3 leaves main null when it is passed to setMainUI.
			switch (Integer.parseInt(getName().trim())) {
			case 0:
				 main = new RichangGroup(ATLASUI,w,h);
				break;
			case 1:
				 // Unlike the other pages, this one gets the screen instead of a size, and is
				 // placed at the content origin explicitly.
				 main = new HuoyueGroup(ATLASUI,screen);
				 main.setPosition(0, 0);
				break;
			case 2:
				main = new ChengjiuGroup(ATLASUI,w,h);
				break;
			case 3:
				main = new HuodongGroup(ATLASUI,w,h);
				break;
			}
			setMainUI(main);
			
			teach(main);
		}

		@Override
		public void unChecked() {
			imgCheck.setVisible(false);
			imgUnCheck.setVisible(true);
		}
	}

	/**
	 * Lays tabs out left to right in the order they are added. The width grows by each tab's width
	 * and the height by the tallest tab; for example, four 90 px tabs give a width of 360,
	 * whatever the −2 margin does. Only CheckItem instances may be added, because of the casts.
	 */
	class AutoCheckGroup extends CheckGroup {
		ArrayList<CheckItem> items = new ArrayList<CheckItem>();

		public AutoCheckGroup() {
		}

		@Override
		public void addActor(Actor actor) {
			super.addActor(actor);
			if (items.size() == 0) {
				actor.setPosition(0, 0);
			} else {
				CoordTools.MarginRightTo((CheckItem) items.get(items.size() - 1), actor, -2);
			}
			items.add((CheckItem) actor);
			setWidth(getWidth() + actor.getWidth());
			if (getHeight() < actor.getHeight()) {
				setHeight(actor.getHeight());
			}
		}

		@Override
		public void setCheck(String id) {
			super.setCheck(id);
			// Beyond the parent's behaviour, the only effect here is that a non-numeric id throws
			// NumberFormatException.
			int index = Integer.parseInt(id);
			switch (index) {
			case 0:
				break;
			}
		}
	}

	@Override
	public void initButton() {
		super.initButton();
	}

	@Override
	public void initParticles() {
		super.initParticles();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Maps badge index to task type: badge 0 → type 0, 1 → 3, 2 → 1, 3 → 2. The array holds
		// four entries to match the four tabs; a fifth badge would overflow it.
		byte[] type = new byte[4];
		type[1] = 3;
		type[2] = 1;
		type[3] = 2;
		for (int i = 0; i < tips.length; i++) {
			tips[i].setNum(GTask.getCompleteTaskCount(type[i]));
			// Badges with a zero count are hidden, and they reappear as soon as GTask reports a
			// completed task.
			if(tips[i].getNum() == 0){
				tips[i].setVisible(false);
			}else{
				tips[i].setVisible(true);
			}
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initAction() {
		super.initAction();
	}

	@Override
	public void initConfig() {
		super.initConfig();
		
		setUIID(MainUI.REWARD);
		screen.getMessageBtn().setVisible(true);
		screen.setImgBg(new TextureRegionDrawable(ATLASBg.findRegion("bg")));
		screen.getImgBottom().setVisible(false);
		screen.getMessageBtn().setVisible(false);
	}

	@Override
	public void whenRemove() {
	}

	@Override
	public void initTeach() {
	}
}
