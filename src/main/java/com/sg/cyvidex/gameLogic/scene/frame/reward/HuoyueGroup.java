/*
 * Builds the activity-points panel. A header shows the current points, the points left to the next
 * step of 20 and five reward tiers; below it is a clipped table of all kind-3 tasks that the user
 * scrolls by hand. The constructor order matters: `initTop` creates `top` before `initItems` adds
 * it and places it above the table, and `initActions` needs `items` already filled. The header's
 * number sprites live in the outer fields `numHuoyue` and `numLeftHuoyue`.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.game.GDailyAwards;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

import java.util.ArrayList;

public class HuoyueGroup extends ManageGroup{
	private GClipGroup itemGroup;
	private Top top;
	private Table tab;
	private ArrayList<HuoyueItem> items = new ArrayList<HuoyueItem>();
	private GNumSprite numHuoyue,numLeftHuoyue;
	private TextureAtlas atlas;
	private UIFrameImpl screen;
	public HuoyueGroup(TextureAtlas atlas,UIFrameImpl mScreenImpl) {
		this.atlas = atlas;
		this.screen = mScreenImpl;
		initTop();
		initItems();
		initActions();
	}
	private void initTop(){
		top = new Top(atlas);
		CoordTools.horizontalCenter(top);
	}
	private void initActions(){
		int i = 0;
		for(HuoyueItem ui:items){
			CommonUtils.setAlpha(ui, 0);
			// Each row starts hidden and is moved 200 right, then waits 0.1 s times its position.
			// It then fades in over 0.3 s while returning 200 left over 0.2 s, so the fourth row
			// (i = 3) starts after 0.3 s.
			ui.addAction(Actions.sequence(Actions.delay(0.01f),Actions.moveBy(200, 0),Actions.delay(0.1f*(i++)),
						Actions.parallel(Actions.alpha(1, 0.3f),Actions.moveBy(-200, 0,0.2f))));
		}
	}
	/**
	 * Indexed by tier id, so id 0 uses "68" and id 4 uses "64".
	 */
	String[] marks = {"68","67","66","65","64"};
		
	private void initItems(){
		itemGroup = new GClipGroup();
		addActor(itemGroup);
		
		addActor(top);
		// The visible height is 200 minus the screen delta, and the clip area matches it so rows
		// scrolled outside are hidden.
		itemGroup.setBounds(0, 0, 484,200 - CommonUtils.getScreenDelta());
		itemGroup.setClipArea(0, 0, 484, 200 - CommonUtils.getScreenDelta());
		tab = new Table();
		int height = 0;
		Array<GTask> tasks = GTask.getAllTask((byte)3);
		for(GTask data:tasks){
			HuoyueItem item = new HuoyueItem(data);
			items.add(item);
			tab.add(item);
			tab.row();
			// Rows overlap by 4 through the -4 bottom pad below, so each adds its height minus 4
			// and one 4 is added back. Three rows of 80 give 3 × 76 + 4 = 232.
			height += item.getHeight() - 4;
		}
		height += 4;
		tab.setBounds(0, 0, GMain.gameWidth(), height);
		tab.top();
		CommonUtils.reSizeTabPad(tab, 0, 0, 0, -4);
		tab.layout();
		itemGroup.addActor(tab);
		// `pan` moves the table directly and records whether it is past the top, past the bottom
		// or in between. `touchUp` then either snaps it to an edge or lets it glide on the last
		// pan delta.
		tab.addListener(new ActorGestureListener(){
			int  state;
			float deltaY = 0;
			int PANTOP = 0,PANDOWN = 1,FLIP = 2;
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				tab.addAction(new Action() {
					public boolean act(float delta) {
						if(state == FLIP){
							// The upper limit is y 0 and the lower limit is visible height minus
							// table height. With a visible height of 200 and a table of 232, that
							// limit is -32; the glide clamps there.
							if(deltaY > 0 && tab.getY() >= 0){
								deltaY = 0;
								tab.setPosition(0, 0);
								return true;
							}else if(deltaY < 0 && tab.getY() <= 200-CommonUtils.getScreenDelta()-tab.getHeight()){
								deltaY = 0;
								tab.setPosition(0, 200-CommonUtils.getScreenDelta()-tab.getHeight());
								return true;
							}else if((Math.abs(deltaY) <= 2)){
								deltaY = 0;
								return true;
							}
							// Each frame moves by the current speed and then reduces its size by
							// 1. Returning false keeps the action running, so a last pan delta of
							// 6 moves 6, 5, 4 and 3, then stops.
							tab.moveBy(0, deltaY);
							
							if(deltaY > 0){
								deltaY -= 1;
							}else{
								deltaY += 1;
							}
							return false;
						}else if(state == PANDOWN){
							// Past an edge, the table animates back over 0.2 s, and this action
							// ends after its first frame.
							tab.addAction(Actions.moveTo(0, 200-CommonUtils.getScreenDelta()-tab.getHeight(),0.2f));
						}else if(state == PANTOP){
							tab.addAction(Actions.moveTo(0, 0,0.2f));
						}
						return true;
					}
				});
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				tab.moveBy(0, deltaY);
				// The state is classified after the move, using the same two limits as the glide.
				if(tab.getY() >= 0){
					state = PANTOP;
				}else if(tab.getY() <= 200-CommonUtils.getScreenDelta()-tab.getHeight()){
					state = PANDOWN;
				}else{
					state = FLIP;
				}
				System.out.println(state);
				// This stores into the listener's field, which the glide started in `touchUp`
				// reads.
				this.deltaY = deltaY;
				super.pan(event, x, y, deltaX, deltaY);
			}
		});
		CoordTools.MarginBottomTo(top, itemGroup, 0);
	}
	class Top extends ManageGroup{
		private Image bg;
		private TextureAtlas atlas;
		
		public Top(TextureAtlas atlas) {
			this.atlas = atlas;
			initUI();
		}
		private void initUI(){
			bg = new Image(atlas.findRegion("31"));
			addActor(bg);
			CommonUtils.fill(this, bg);
			// The five tiers are stacked 55 apart upward from y 58 (58, 113, 168, 223, 278).
			for (int i = 0; i < 5; i++) {
				HuoyueRewardUI item = new HuoyueRewardUI(atlas, i);
				item.setPosition(0, 58+i*55);
				addActor(item);
			}
			initTxt();
		}
		private void initTxt(){
			int activePoint = GUserData.getUserData().getActivePoint();
			System.err.println("-------------xx" + activePoint);
			numHuoyue = new GNumSprite(atlas.findRegion("27"), activePoint, -5);
			// This computes the points left to the next multiple of 20: 45 gives 15 and 40 gives a
			// full 20. At 100 or more nothing is left, so it shows 0.
			int left = 20 - activePoint%20;
			if(activePoint >= 100){
				left = 0;
			}
			numLeftHuoyue = new GNumSprite(atlas.findRegion("27"), left, -5);
			numLeftHuoyue.setAnchor(4);
			addActor(numHuoyue);
			addActor(numLeftHuoyue);
			CoordTools.locateTo(this, numHuoyue, 137, 13);
			CoordTools.locateTo(this, numLeftHuoyue, 84, 40);
		}
	}
	/**
	 * Tier `id` 0–4 reads awards and claimed status for index 4 − id, and its threshold is
	 * `get[id]`. So id 0 needs 100 points for index 4, and id 4 needs 20 for index 0.
	 */
	class HuoyueRewardUI extends ManageGroup{
		private Image mark;
		private Actor end;
		private TextureAtlas atlas;
		private int id;
		public HuoyueRewardUI(TextureAtlas atlas,int id) {
			this.atlas = atlas;
			this.id = id;
			setBounds(0, 0, 400, 55);
			initUI();
		}
		private void updateUI() {
			// `clear` drops children, actions and listeners, then the row is rebuilt to reflect
			// the new claimed status.
			clear();
			initUI();
		}
		private void initUI(){
			mark = new Image(atlas.findRegion(marks[id]));
			addActor(mark);
			mark.setPosition(62, id+23, Align.center);
			for (int i = 0; i < GDailyAwards.getActiveAwardsItem(4 - id).size; i++) {
				Item item = (Item) GDailyAwards.getActiveAwardsItem(4 - id).get(i);
				Icon icon = item.getIconCopy('s');
				icon.setCanShowDetail();
				addActor(icon);
				icon.setPosition(120 + i * 56, id + 2);
				if(item.getItemType() == 4 || item.getItemType() == 6 || item.getItemType() == 5){
					icon.showNum(true);
				}	
			}
			final int get[] = {100,80,60,40,20};
			int huoyue = GUserData.getUserData().getActivePoint();
			int state = 0;	//0：不显示，1：可领取，2：已领取
			mark.setVisible(false);
			// Claimed status is checked first, so a claimed tier shows as claimed even when the
			// points still meet its threshold.
			if(GUserData.getUserData().getActiveStatus(4 - id)){
				state = 2;
			}else if(huoyue >= get[id]){
				state = 1;
			}
			// Only the claimable and claimed states make the mark visible; state 0 leaves it
			// hidden.
			switch (state) {
			case 0:
				end = new Image(atlas.findRegion("29"));
				end.setPosition(347 - 27, 10 + 7);
				break;
	
			case 1:
				end = new SimpleButton(atlas.findRegion("14")).create()
						.addListener(new BtnClickAdapter(){
							@Override
							public void onClick(InputEvent event) {
								NetUtil.Request r = new NetUtil.Request();
								// A successful claim rebuilds only this tier row; the header
								// numbers and other tiers are not refreshed here.
								r.CompleteActive(4 - id);
								r.addListener(new NetUtil.RequestListener(){
									public void response(int resp) {
										if(resp == 200){
											updateUI();
											CommonUtils.toastAward(GameAward.getAwardItems());
										}
										super.response(resp);
									}
								});
							}
						});
				end.setPosition(347 - 27, 10);
				mark.setVisible(true);;
				break;
			case 2:
				end = new Image(atlas.findRegion("74"));
				end.setPosition(347 - 27, 10 + 7);
				mark.setVisible(true);;
				break;
	
			default:
				break;
			}
			
			addActor(end);
		}
	}
	class HuoyueItem extends ManageGroup{
		private GTask data;
		private GImage imgProgress;
		private Label numProgress,title;
		private SimpleButton imgGo ;
		private Image bg;
		private Actor icon;
		public HuoyueItem(GTask data) {
			this.data = data;
			initUI();
		}
		private void initUI(){
			bg = new Image(atlas.findRegion("38"));
			CommonUtils.fill(this, bg);
			addActor(bg);
			title = CommonUtils.getTextBitmap(data.getTitle(), Color.WHITE, 1);
			System.err.println("title========="+data.getTitle());
			addActor(title);
			CoordTools.locateTo(bg, title, 39, 18);
			imgProgress = new GImage(atlas.findRegion("37"));
			addActor(imgProgress);
			CoordTools.locateTo(bg, imgProgress, 37, 47);
			numProgress =  CommonUtils.getTextBitmap(data.getCount()+"/"+data.getCountMax(), Color.WHITE, 0.8f);
			// The bar is clipped to the completed fraction of its width, so a width of 200 with 3
			// of 5 done shows 120.
			imgProgress.setClip(0, 0, (int)(imgProgress.getWidth() * data.getCount()/data.getCountMax()), (int)imgProgress.getHeight());
			addActor(numProgress);
			CoordTools.locateTo(bg, numProgress, 232, 43);
			
			icon =  data.getAwardsItem().getIconCopy('l');
			CoordTools.locateTo(bg, icon, 285, 10);
			addActor(icon);
			
			imgGo = new SimpleButton(atlas.findRegion("36")).addListener(new BtnClickAdapter(){
				@Override
				public void onClick(InputEvent event) {
					System.out.println("前往:"+data.getDiscription());
					// The description holds a destination code. Codes 4, 5 and 7 all open the same
					// screen, 8 opens the treasure, and other numbers do nothing.
					int readType = Integer.parseInt(data.getDiscription());
					switch (readType) {
					case 0:
						screen.setUI(MainUI.RANKSELECT);
						break;
					case 1:
						screen.setUI(MainUI.ENDLESS);
						break;
					case 2:
						screen.setUI(MainUI.UPGRADE);
						break;
					case 3:
						screen.setUI(MainUI.BLESSGROUP);
						break;
					case 4:
						screen.setUI(MainUI.CHARACTORS);
						break;
					case 5:
						screen.setUI(MainUI.CHARACTORS);
						break;
					case 6:
						screen.setUI(MainUI.BOSSRANK);
						break;
					case 7:
						screen.setUI(MainUI.CHARACTORS);
						break;
					case 8:
						UIFrameImpl.me.openTreasure();
						break;
					default:
						break;
					}
				}
			}).create();
			addActor(imgGo);
			CoordTools.locateTo(bg, imgGo, 355, 28);
		}
	}
	
	
}
