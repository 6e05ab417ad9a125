/*
 * Shows the tasks that GTask.getCurTask returns for category 0 as a scrolling SlidingList, with
 * one TaskUI row per task. Each row shows the award icon, a title and a description, plus one of
 * three widgets: a progress circle, a claim button or a completed mark. Tapping the claim button
 * sends a CompleteTask request. On a 200 reply, a finished task's row is removed from the list;
 * otherwise the row slides out, rebuilds itself from the task's new values and slides back in.
 * Every 200 reply also shows a toast of the awarded items.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.sg.cyvidex.core.exSprite.GPolygonTextureSprite;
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

/**日常
 *
 */
public class RichangGroup extends ManageGroup{
	/**
	 * Shared by every row for all region lookups, so it must stay loaded while the list is shown.
	 */
	private TextureAtlas atlas;
	private SlidingList list;
	private Array<GTask> tasks;

	public RichangGroup(TextureAtlas atlas,float w,float h) {
		this.atlas=atlas;
		setBounds(0, 0, w, h);
		initList();
	}
	private void initList()
	{
		// Drops any earlier list so that calling this again replaces the list instead of stacking
		// a second one.
		if (list!=null)
			list.remove();
	    ArrayList<SlidingList.SlidingItem> items=new ArrayList<SlidingList.SlidingItem>();
	    tasks=GTask.getCurTask((byte)0);
        for (int i = 0; i < tasks.size; i++) {
        	GTask task=tasks.get(i);
        	TaskUI ui=new TaskUI(task);
			items.add(ui);
			// The index matches the row's position in tasks.
			ui.setIndex(i);

		}
        list=new SlidingList(getWidth(), getHeight(), 0, items);
        addActor(list);
        CoordTools.centerTo(RichangGroup.this, list);
	}

	/**
	 * Each row owns its widgets and rebuilds all of them through updateUI after a successful claim
	 * that does not finish the task.
	 */
	class TaskUI extends SlidingList.SlidingItem
	{
		private GTask task;
		private Image bg;
		private GPolygonTextureSprite pt;
		private Label title;
		private Label discription;
		private SimpleButton btnGet;
		private Image hasComplete;
		private CircleProgress circle;
		private GNumSprite progreNum;
		private Image circlebg;
		private int index;
		private Label txt1;
		/**
		 * Recomputed on every tap from the current energy, not at build time.
		 */
		private boolean isEnergyFull;
		public TaskUI(GTask task) {
			this.task=task;
			initUI();
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		private void initUI() {
			bg=new Image(atlas.findRegion("13"));
			addActor(bg);
			bg.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
				}
			});
			CommonUtils.fill(this, bg);

			Item item=task.getAwardsItem();
			Icon icon=item.getIconCopy('l');
			icon.setScale(0.64f);
			icon.setPosition(23, 12);
			icon.setCanShowDetail();
			// Only award item types 4, 5 and 6 show a quantity on their icon.
			if (item.getItemType() == 4 || item.getItemType() == 6
					|| item.getItemType() == 5) {
				icon.showNum(true);
			}

			addActor(icon);
			title=CommonUtils.getTextBitmap(task.getTitle(), Color.YELLOW, 1f);
			addActor(title);
			title.setPosition(118, 16);

			txt1=CommonUtils.getTextBitmap("说明：", CommonUtils.getColor(0), 0.8f);
			txt1.setPosition(103, 43);
			addActor(txt1);

			discription=CommonUtils.getTextBitmap(task.getDiscription(), Color.WHITE, 0.8f);
			addActor(discription);
			discription.setPosition(151, 43);
			// Runs after the background and text are added, so the progress and claim widgets draw
			// above them.
			initState();
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}
		private void getAwards() {
			NetUtil.Request request = new NetUtil.Request();
			System.out.println("task.getId():" + task.getId());
			request.CompleteTask(task.getId());
			request.addListener(new NetUtil.RequestListener() {

				@Override
				public void response(int code) {
					if (code == 200) {
						// A finished task leaves the list for good; an unfinished one stays and
						// shows its refreshed state.
						if (task.isFinish()) {
							list.removeItem(TaskUI.this);
						} else {
							// From start x, the row fades out while moving 300 left (x-300),
							// rebuilds and jumps 600 right (x+300), then fades in while moving 300
							// left, ending back at x.
							TaskUI.this.addAction(Actions.sequence(
									Actions.parallel(Actions.alpha(0f, 0.2f), Actions.moveBy(-300, 0, 0.2f)), new Action() {

										@Override
										public boolean act(float delta) {
											updateUI();
											TaskUI.this.moveBy(600, 0);
											// Returning true ends this step after one frame, so
											// the fade-in starts straight away.
											return true;
										}
									},
									Actions.parallel(Actions.alpha(1f, 0.2f), Actions.moveBy(-300, 0, 0.2f))));
						}
						CommonUtils.toastAward(GameAward.getAwardItems());
					}
					// Reached for every reply code, not only 200.
					super.response(code);
				}
			});
		}
		private void initState() {
			int progress=task.getProgress();
			btnGet=new SimpleButton(atlas.findRegion("14")).create()
					.addListener(new BtnClickAdapter(){
						@Override
						public void onClick(InputEvent event) {
							// Ignores taps while the list is moving, so a drag does not also count
							// as a claim.
							if (!list.isMove()) {
								// Item type 4 with id 2 is treated as energy. If the reward would
								// push energy past the maximum at the time of the tap (e.g. 95 + 10
								// > 100), the claim only happens from the dialog's confirm button.
								Item item=task.getAwardsItem();
								isEnergyFull=item.getItemType()==4&&item.getId()==2
										&&item.getNum()+GUserData.getUserData().getEnergy()>GUserData.getUserData().getEnergyMax();
								if (isEnergyFull) {
									// Cancel only closes the dialog; confirm closes it and then
									// claims.
									final DialogManager.SimpleDialog d=DialogManager.getInstance().CreateSimpleDialog();
									d.setTxt("总体力将超出体力上限\n"
											+ "是否领取？");
									d.getBtnCancle().setListener(new BtnClickAdapter(){
										@Override
										public void onClick(InputEvent event) {
											d.exitAction();
										}
									});
									d.getBtnBuy().setListener(new BtnClickAdapter(){
										@Override
										public void onClick(InputEvent event) {
											d.exitAction();
											getAwards();
										}
									});
								}else {
									getAwards();
									// The parent onClick runs only on this direct path, not when
									// the claim is confirmed from the dialog.
									super.onClick(event);
								}

							}
						};
					});
			hasComplete=new Image(atlas.findRegion("74"));
			btnGet.setPosition(353, 26);
			circlebg=new Image(atlas.findRegion("jindutiao1"));
			addActor(circlebg);
			circlebg.setPosition(370, 20);
			// Converts a percentage to a fraction, e.g. 45 gives 0.45 of the circle.
			circle=new CircleProgress(atlas.findRegion("jindutiao2"), 370, 20, progress/100f);
			addActor(circle);
			progreNum=new GNumSprite(atlas.findRegion("num"), progress+"%", "%", -1, 4);
			addActor(progreNum);
			progreNum.setPosition(398, 48);
			// The completed mark and the claim button share position 353,26, and updateState shows
			// at most one of them.
			addActor(hasComplete);
			hasComplete.setPosition(353, 26);
			addActor(btnGet);;
			updateState();
		}
		private void updateState()  {

			// count equal to countMax wins over progress: with count 3 of 3 and progress 100, the
			// completed mark shows. With count 1 of 3 and progress 100, the claim button shows
			// instead.
			if (task.getCount()==task.getCountMax()) {
				btnGet.setVisible(false);
				circlebg.setVisible(false);
				circle.setVisible(false);
				progreNum.setVisible(false);
				hasComplete.setVisible(true);
			}else if (task.getProgress()>=100) {
				btnGet.setVisible(true);
				circle.setVisible(false);
				circlebg.setVisible(false);
				progreNum.setVisible(false);
				hasComplete.setVisible(false);
			}else {
				btnGet.setVisible(false);
				circle.setVisible(true);
				progreNum.setVisible(true);
				circlebg.setVisible(true);
				hasComplete.setVisible(false);
			}
		}

		private void updateUI()
		{
			// Removes every child, including the background, before initUI and initState create
			// fresh widgets from the task's current values.
			clearChildren();
			initUI();
		}
	}


}
