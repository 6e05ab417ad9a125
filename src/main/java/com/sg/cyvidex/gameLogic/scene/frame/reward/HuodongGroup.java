/*
 * Builds a scrolling list with one row for each current task of kind 2. Each row shows the task's
 * award icon, title and description, plus exactly one of three things: a circular progress gauge,
 * a claim button or a completed mark. Tapping claim sends a complete-task request. On success the
 * user data is refreshed, and the row is either removed (if the task is finished) or slid out,
 * rebuilt from the task and slid back in. Rows share the outer `list` field to ignore taps while
 * scrolling and to remove themselves.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.widget.CircleProgress;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

public class HuodongGroup extends ManageGroup{
	private Array<GTask> tasks;
	
	private TextureAtlas atlas;
	private SlidingList list;

	public HuodongGroup(TextureAtlas atlas,float w,float h) {
		this.atlas = atlas;
		setBounds(0, 0, w, h);
		initList();
	}
	private void initList() {
		// A repeated call replaces the current list instead of stacking a second one over it.
		if(list != null){
			list.remove();
		}
		ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();
		tasks = GTask.getCurTask((byte)2);
		for (int i = 0; i < tasks.size; i++) {
			GTask task = tasks.get(i);
			TaskUI ui = new TaskUI(task);		
			items.add(ui);
			// The index is the row's position in the `tasks` array as fetched here.
			ui.setIndex(i);
		}
		list = new SlidingList(getWidth(), getHeight(), 0, items);
		addActor(list);
		CoordTools.centerTo(this, list);
	}
	class TaskUI extends SlidingList.SlidingItem{
		private GTask task;
		private Image bg,circlebg;
		private CircleProgress circle;
		private Label title,txtProgress,discription,txt1;
		private SimpleButton btnGet;
		private GNumSprite progreNum;
		private Image hasComplete;
		/** 在整个集合当中的索引 */
		private int index;
		private boolean isEnergyFull;
		public TaskUI(GTask task) {
			this.task = task;
			initUI();
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		private void initUI(){
		    bg = new Image(atlas.findRegion("13"));
			addActor(bg);
			bg.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
				};
			});
			// The background is stretched to the row, so the row's size comes from this image.
			CommonUtils.fill(this, bg);
			Item item = task.getAwardsItem();
			Icon icon = item.getIconCopy('l');
			icon.setScale(0.64f);
			icon.setPosition(23, 12);
			icon.setCanShowDetail();
			// Only award types 4, 5 and 6 show their quantity on the icon.
			if(item.getItemType() == 4 || item.getItemType() == 6 || item.getItemType() == 5){
				icon.showNum(true);
			}	
			addActor(icon);
			title = CommonUtils.getTextBitmap(task.getTitle(), Color.YELLOW, 1);
			addActor(title);
			title.setPosition(118,16);
			txt1 = CommonUtils.getTextBitmap("说明：", CommonUtils.getColor(0), 0.8f);
			txt1.setPosition(103,43);
			addActor(txt1);
			discription = CommonUtils.getTextBitmap(task.getDiscription(), Color.WHITE, 0.8f);
			addActor(discription);
			discription.setPosition(151,43);
			initState();
		}
		private void initState(){
			// The progress value is read as a percentage: 45 becomes 0.45 of the circle below and
			// is printed as "45%".
			int progress = task.getProgress();
			btnGet = new SimpleButton(atlas.findRegion("14")).create()
					.addListener(new BtnClickAdapter(){
						public void onClick(InputEvent event) {
						// A tap that ends a drag of the list is ignored so scrolling never claims
						// an award.
						if(list.isMove()){
							return;
						}
						Item award = task.getAwardsItem();
						isEnergyFull = award.getItemType() == 4 && award.getId() == 2
								&& award.getNum()+GUserData.getUserData().getEnergy() > GUserData.getUserData().getEnergyMax();
						// When energy would overflow at the time of the tap (energy 95, max 100 and an
						// award of 10 give 105 > 100), the claim is sent only if the user confirms.
						// Cancel just closes the dialog.
						if(isEnergyFull){
								DialogManager.SimpleDialog d = DialogManager.getInstance().CreateSimpleDialog();
								d.setTxt("总体力将超出体力上限\n是否领取？");
								d.getBtnCancle().setListener(new BtnClickAdapter(){
									public void onClick(InputEvent event) {
										d.exitAction();
									};
								});
								d.getBtnBuy().setListener(new BtnClickAdapter(){
									public void onClick(InputEvent event) {
										d.exitAction();
										getAwards();
									};
								});
							}else{
								getAwards();
								super.onClick(event);
							}
						};
					});
			// The completed mark sits at the same spot as the claim button, and `updateState`
			// keeps at most one of them visible.
			hasComplete = new Image(atlas.findRegion("74"));
			btnGet.setPosition(353,26);
			circlebg = new Image(atlas.findRegion("jindutiao1"));
			addActor(circlebg);
			circlebg.setPosition(370,20);
			circle = new CircleProgress(atlas.findRegion("jindutiao2"), 370, 20, progress/100F);
			addActor(circle);
			progreNum = new GNumSprite(atlas.findRegion("num"), progress+"%", "%", -1, 4);
			addActor(progreNum); 
			progreNum.setPosition(398,48);
			addActor(hasComplete); 
			hasComplete.setPosition(353,26);
			addActor(btnGet);
			// Must run after every widget above exists, since it toggles all of them.
			updateState();
		}
		private void getAwards(){
			NetUtil.Request r = new NetUtil.Request();
			// Success is only assumed on response code 200; any other code changes nothing in this
			// row.
			r.CompleteTask(task.getId());
			r.addListener(new NetUtil.RequestListener(){
				public void response(int resp) {
					if(resp == 200){
						GUserData.getUserData().updateValue();
						if(task.isFinish()){
							list.removeItem(TaskUI.this);
						}else{
							// The row fades out while moving 300 left, is rebuilt, jumps 600
							// right, then fades in while moving 300 left, ending where it began (x
							// 0 → -300 → 300 → 0).
							addAction(Actions.sequence(
									Actions.parallel(Actions.alpha(0, 0.2f),Actions.moveBy(-300, 0,0.2f)),new Action() {
										
										@Override
										public boolean act(float delta) {
											updateUI();
											TaskUI.this.moveBy(600, 0);
											return true;
										}
									},Actions.parallel(Actions.alpha(1, 0.2f),Actions.moveBy(-300, 0,0.2f))));
						}
						// Shows whatever award items `GameAward` holds after the request.
						CommonUtils.toastAward(GameAward.getAwardItems());
					}
					super.response(resp);
				}
			});
		}
		private void updateState() {
			// A task whose count reached its maximum counts as done even if progress is also 100.
			// Otherwise progress of 100 or more makes it claimable, and anything lower shows the
			// gauge.
			if(task.getCount() == task.getCountMax()){
				btnGet.setVisible(false);
				circlebg.setVisible(false);
				circle.setVisible(false);
				progreNum.setVisible(false);
				hasComplete.setVisible(true);
			}else if(task.getProgress() >= 100){
				btnGet.setVisible(true);
				circle.setVisible(false);
				circlebg.setVisible(false);
				progreNum.setVisible(false);
				hasComplete.setVisible(false);
			}else{
				btnGet.setVisible(false);
				circle.setVisible(true);
				progreNum.setVisible(true);
				circlebg.setVisible(true);
				hasComplete.setVisible(false);
			}
		}
		private void updateUI() {
			// Rebuilding from scratch picks up the task's new title, award and progress, and
			// creates a fresh claim button.
			clearChildren();
			initUI();
		}
	}
}
