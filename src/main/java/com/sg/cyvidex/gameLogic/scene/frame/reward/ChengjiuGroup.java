/*
 * Builds the achievements list once from the current tasks and keeps each row up to date on its
 * own. Each TaskUI draws the award icon, title and description, then shows one of three right-hand
 * states: claimed stamp, claim button, or a progress ring with a percentage. Tapping the claim
 * button, after an optional energy confirmation, sends a complete request; on a 200 response the
 * row is removed if the task is finished, or else rebuilt in place with a slide animation, and the
 * award is toasted.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

/**
 * Achievements tab: one sliding row for each current task of type 1 (GTask.TYPE_ACHIEVE), built
 * like the daily and event tabs.
 */
public class ChengjiuGroup extends ManageGroup {
    private TextureAtlas atlas;
    private SlidingList list;

    public ChengjiuGroup(TextureAtlas atlas, float w, float h) {
        this.atlas = atlas;
        setBounds(0, 0, w, h);
        ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();
        Array<GTask> tasks = GTask.getCurTask(GTask.TYPE_ACHIEVE);
        for (int i = 0; i < tasks.size; i++) {
            items.add(new TaskUI(tasks.get(i)));
        }
        list = new SlidingList(w, h, 0, items);
        addActor(list);
        // list's parent is this group, so the box is (0, 0, w, h); as the list is also w by h, it
        // sits at (0, 0).
        CoordTools.centerTo(this, list);
    }

    class TaskUI extends SlidingList.SlidingItem {
        private GTask task;
        private SimpleButton btnGet;
        private Image hasComplete, circlebg;
        private CircleProgress circle;
        private GNumSprite progreNum;
        private boolean isEnergyFull;

        public TaskUI(GTask task) {
            this.task = task;
            initUI();
        }

        private void initUI() {
            Image bg = new Image(atlas.findRegion("13"));
            addActor(bg);
            CommonUtils.fill(this, bg);
            Item item = task.getAwardsItem();
            Icon icon = item.getIconCopy('l');
            icon.setScale(0.64f);
            icon.setPosition(23, 12);
            icon.setCanShowDetail();
            // For item types 4, 5 and 6 the icon also shows its count.
            if (item.getItemType() == 4 || item.getItemType() == 5 || item.getItemType() == 6) {
                icon.showNum(true);
            }
            addActor(icon);
            Label title = CommonUtils.getTextBitmap(task.getTitle(), Color.YELLOW, 1);
            title.setPosition(118, 16);
            addActor(title);
            Label txt1 = CommonUtils.getTextBitmap("说明：", CommonUtils.getColor(0), 0.8f);
            txt1.setPosition(103, 43);
            addActor(txt1);
            Label discription = CommonUtils.getTextBitmap(task.getDiscription(), Color.WHITE, 0.8f);
            discription.setPosition(151, 43);
            addActor(discription);
            initState();
        }

        private void initState() {
            int progress = task.getProgress();
            // create() installs the touch handling; addListener here fills the button's single
            // listener slot, replacing any earlier one.
            btnGet = new SimpleButton(atlas.findRegion("14")).create().addListener(new BtnClickAdapter() {
                @Override
                public void onClick(InputEvent event) {
                    // A tap while the list is dragged claims nothing.
                    if (list.isMove())
                        return;
                    // An energy award that would pass the maximum at the time of the tap asks for
                    // confirmation before claiming.
                    Item item = task.getAwardsItem();
                    // Example: energy 90, maximum 100 and an award of 20 give 110 > 100, so the
                    // dialog opens; an award of 10 gives 100, which is not over, so it claims at
                    // once.
                    isEnergyFull = item.getItemType() == 4 && item.getId() == 2
                            && item.getNum() + GUserData.getUserData().getEnergy() > GUserData.getUserData().getEnergyMax();
                    if (isEnergyFull) {
                        // Cancel only closes the dialog; the buy button closes it and then claims.
                        final DialogManager.SimpleDialog d = DialogManager.getInstance().CreateSimpleDialog();
                        d.setTxt("总体力将超出体力上限\n是否领取？");
                        d.getBtnCancle().setListener(new BtnClickAdapter() {
                            @Override
                            public void onClick(InputEvent event) {
                                d.exitAction();
                            }
                        });
                        d.getBtnBuy().setListener(new BtnClickAdapter() {
                            @Override
                            public void onClick(InputEvent event) {
                                d.exitAction();
                                getAwards();
                            }
                        });
                    } else {
                        getAwards();
                    }
                }
            });
            btnGet.setPosition(353, 26);
            circlebg = new Image(atlas.findRegion("jindutiao1"));
            circlebg.setPosition(370, 20);
            addActor(circlebg);
            // Progress is a percentage, so 45 fills 0.45 of the ring.
            circle = new CircleProgress(atlas.findRegion("jindutiao2"), 370, 20, progress / 100f);
            addActor(circle);
            progreNum = new GNumSprite(atlas.findRegion("num"), progress + "%", "%", -1, 4);
            progreNum.setPosition(398, 48);
            addActor(progreNum);
            hasComplete = new Image(atlas.findRegion("74"));
            // The stamp and the button share one spot; at most one of them is made visible below.
            hasComplete.setPosition(353, 26);
            addActor(hasComplete);
            // The button is added last, so it is drawn above the stamp and ring and is hit first
            // by touches.
            addActor(btnGet);
            // Claimed out: the stamp; claimable: the button; otherwise the progress ring.
            boolean done = task.getCount() == task.getCountMax();
            // Example: count 3 of 3 shows the stamp; count 1 of 3 at progress 100 shows the
            // button; count 1 of 3 at progress 60 shows the ring and 60%.
            boolean claim = !done && task.getProgress() >= 100;
            hasComplete.setVisible(done);
            btnGet.setVisible(claim);
            circlebg.setVisible(!done && !claim);
            circle.setVisible(!done && !claim);
            progreNum.setVisible(!done && !claim);
        }

        private void getAwards() {
            NetUtil.Request request = new NetUtil.Request();
            // All UI changes wait for the response callback, and they happen only on code 200.
            request.CompleteTask(task.getId());
            request.addListener(new NetUtil.RequestListener() {
                @Override
                public void response(int code) {
                    if (code == 200) {
                        GUserData.getUserData().updateValue();
                        // A finished task leaves the list; otherwise the row slides out, is
                        // rebuilt and slides back in.
                        if (task.isFinish()) {
                            list.removeItem(TaskUI.this);
                        } else {
                            // Each phase takes 0.2 s: the row fades while moving 300 left, the
                            // inline step rebuilds it and jumps 600 right, which is 300 right of
                            // the start, and it then fades in while moving 300 left back to where
                            // it began.
                            addAction(Actions.sequence(
                                    Actions.parallel(Actions.alpha(0, 0.2f), Actions.moveBy(-300, 0, 0.2f)), new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            // clearChildren drops every child, including the old
                                            // button; initUI adds the background and texts again,
                                            // and initState rereads progress and counts.
                                            clearChildren();
                                            initUI();
                                            TaskUI.this.moveBy(600, 0);
                                            // Returning true ends this action after one run, so
                                            // the sequence moves on to the fade-in.
                                            return true;
                                        }
                                    }, Actions.parallel(Actions.alpha(1, 0.2f), Actions.moveBy(-300, 0, 0.2f))));
                        }
                        // Shown after both the removal and the rebuild.
                        CommonUtils.toastAward(GameAward.getAwardItems());
                    }
                    // Called for every code, 200 or not.
                    super.response(code);
                }
            });
        }
    }
}
