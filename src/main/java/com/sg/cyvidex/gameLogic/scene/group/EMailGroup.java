/*
 * Builds a full-screen mail dialog: a dimming mask that closes the dialog when clicked, and a
 * panel that scales in over it. The panel asks the network for the mail list. On code 200 it
 * builds a sliding list from the static datas list, which initMessageData fills. Each mail row is
 * removed on its second click. exitAction reverses the animations and then takes the whole group
 * off the stage.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.OtherData;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

/**邮箱UI*/
public class EMailGroup extends ManageGroup {
	private UI ui;
	private Actor mask;
	/**
	 * Static and shared by every dialog; initMessageData replaces it wholesale, and initList reads
	 * whatever it holds when the response arrives.
	 */
	private static ArrayList<OtherData.MessageData> datas=new ArrayList<>();
	public EMailGroup() {
		initUI();
		initActions();
	}
	private void initActions() {
		// 表现效果
		mask.addAction(alpha(0.8f, 0.2f));
		CommonUtils.setOrigin(ui, 0, 0);
		// The panel starts at 0.2 vertical scale and grows to full size in 0.1 seconds around the
		// origin set just above.
		ui.setScaleY(0.2f);
		ui.addAction(scaleTo(1, 1, 0.1f));
	}
	
	
	private void initUI() {
		mask = CommonUtils.createImgMask(0f);
		addActor(mask);
		CommonUtils.fullScreen(this);
		// The group and the mask both cover the screen, so a click anywhere outside the panel
		// lands on the mask and closes the dialog.
		CommonUtils.fullScreen(mask);
		mask.addListener(new ClickListener(){
			/**
			 * 点击遮罩层直接退出
			 * */
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitAction();
				super.clicked(event, x, y);
			}
		});
		// The panel is added after the mask, so scene2d draws it on top and hit-tests it first,
		// and clicks on the panel never reach the mask.
		ui = new UI();
		addActor(ui);
		CoordTools.center(ui);
	}
	protected void exitAction() {
		mask.addAction(alpha(0, 0.2f));
		ui.addAction(scaleTo(1, 0, 0.1f));
		// The 0.3-second delay outlasts the 0.2-second fade and the 0.1-second scale, so the group
		// is removed only after both animations end.
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
	}
	
	class UI extends Group {

		private TextureAtlas atlas;
		private Image bg;
		private SimpleButton btnClose;
		private SlidingList list;

		public UI() {
			atlas =GAssetsManager.getTextureAtlas("ui/email.pack");
			bg = new Image(atlas.findRegion("02"));
			addActor(bg);
			// The panel takes its size from the background image, so the margins below are
			// measured against that image.
			setBounds(0, 0, bg.getWidth(), bg.getHeight());
			btnClose = new SimpleButton(atlas.findRegion("01")).create().setListener(new BtnClickAdapter() {
				@Override
				public void onClick(InputEvent event) {
					exitAction();
				}
			});
			addActor(btnClose);
			CoordTools.MarginInnerRightTo(this, btnClose, 8);
			CoordTools.MarginInnerTopTo(this, btnClose, 18);
			NetUtil.Request request=new NetUtil.Request();
			request.getMailList();
			request.addListener(new NetUtil.RequestListener(){
				@Override
				public void response(int code) {
					// Only code 200 builds the list; any other code leaves the panel without a
					// list.
					if(code==200) {
						initList();
					}
					super.response(code);
				}
			});
		}
		private void initList() {
			// Dropping the old list first keeps a repeated response from stacking two lists.
			if(list!=null) {
				list.remove();
			}
			ArrayList<SlidingList.SlidingItem> items=new java.util.ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				SlidingList.SlidingItem si = new SlidingList.SlidingItem();
				OtherData.MessageData m=datas.get(i);
				MessageItem mi = new MessageItem(m);
				si.addActor(mi);
				CommonUtils.fill(si, mi);
				items.add(si);
				si.setTouchable(Touchable.enabled);
				// The row is touchable and its content is not, so the click target is the
				// SlidingItem itself and the instanceof check below can match.
				mi.setTouchable(Touchable.disabled);
				System.out.println(si.getHeight());
				System.out.println(si.getWidth());
				si.addListener(new ClickListener() {
					// 不使用手势监听
					int i = 0;
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (i == 0) {
							i++;
						} else {
							Actor actor = event.getTarget();
							actor.debug();
							System.out.println(actor);
							if (actor instanceof SlidingList.SlidingItem) {
								list.removeItem((SlidingList.SlidingItem) actor);
							}
							i = 0;
							super.clicked(event, x, y);
						}
					}
				});
			}
			list=new SlidingList(414, 527, 0, items);
			addActor(list);
			CoordTools.centerTo(this, list);
			// After centering in the panel, the list is shifted 13 units on Y.
			list.moveBy(0, 13);
		}

		class MessageItem extends ManageGroup {
			/**信息*/
			private OtherData.MessageData data;
			/** 标题*/
			private Label title;
			private Label time;
			private Label detail;
			private SimpleButton btnGet;

			public MessageItem(OtherData.MessageData data) {
				super();
				this.data=data;
				initUI();
			}

			private void initUI() {
				bg = new Image(atlas.findRegion("03"));
				addActor(bg);
				CommonUtils.fill(this, bg);
				title=CommonUtils.getTextBitmap(data.getTitle(), Color.WHITE, 0.8f);
				detail=CommonUtils.getTextBitmap(data.getDetail(), Color.CYAN, 0.7f);
				// The date is formatted with the device's default locale.
				time=CommonUtils.getTextBitmap(data.getDate().toLocaleString(), Color.WHITE, 0.7f);
				btnGet=new SimpleButton(atlas.findRegion("14")).create();				
				addActor(title);
				addActor(detail);
				addActor(time);
				addActor(btnGet);
				title.setPosition(88, 17);
				detail.setPosition(88, 34);
				time.setPosition(88, 58);
				btnGet.setPosition(326, 13);
			}

		}
	}
	/**
	 * Replaces the static list; open dialogs only see it the next time initList runs.
	 */
	public static void initMessageData(String...mails ) {
		datas=OtherData.getAllMessage(mails);
	}
}
