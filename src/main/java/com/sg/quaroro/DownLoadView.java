/*
 * Shows a dimmed full-screen overlay with a progress bar and text while two FileClient downloads
 * run one after the other. The constructor starts the first client. act polls the current client's
 * state every frame and switches to the second client when the first reports success. tmp always
 * points at the client being shown. isUpdating stops state handling once the run succeeds, fails
 * or goes out of date, but the bar and label keep being refreshed from tmp.
 */
package com.sg.quaroro;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.garrobex.FileClient;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

public class DownLoadView extends ManageGroup {

    private GImage proge;
    private Image progeBg;
    private Label progres;
    private StringBuffer txt = new StringBuffer();
    private boolean isUpdating = true;
    private TextureAtlas publicAtlas = CommonUtils.getPublicAtlas();

    private FileClient bc;
    private FileClient cc;
    /**
     * The current client starts as bc and is switched to cc once bc succeeds.
     */
    private FileClient tmp;


    public DownLoadView(FileClient bc, FileClient cc) {
        initMask();
        initUI();
        this.bc = bc;
        this.cc = cc;
        tmp = this.bc;
        // Only the first client is started here; the second one is started from act.
        tmp.update();
    }

    private void initMask() {
        Actor mask = CommonUtils.createImgMask(0.7f);
        addActor(mask);
        CommonUtils.fullScreen(mask);
    }

    private void initUI() {
        txt.append("进度:");
        progres = CommonUtils.getTextBitmapOneLine(txt.toString(),
                Color.WHITE, 0.9f);
        addActor(progres);
        progeBg = new Image(this.publicAtlas.findRegion("download1"));
        proge = new GImage(this.publicAtlas.findRegion("download2"));
        addActor(progeBg);
        CoordTools.center(progeBg);
        addActor(proge);
        CoordTools.locateTo(progeBg, proge, 0, 0);
        CoordTools.locateTo(progeBg, progres, 10, -20);
    }

    private void updateProgre() {
        // Clips the bar image to the fraction of its width given by progress. For example,
        // progress 0.5 on a 200-wide image shows 100 pixels.
        proge.setClip(0, 0, (int) (tmp.getProgress() * proge.getWidth()),
                (int) proge.getHeight());
    }

    @Override
    public void act(float delta) {
        if(isUpdating){
            // Clears the text every frame, which also drops the prefix set in initUI.
            txt.setLength(0);
            switch (tmp.getState()) {
                case init:
                    txt.append("初始化中...");
                    break;
                case loading:
                    txt.append("加载中...");
                    break;
                case checkMD5:
                    txt.append("校对资源中...");
                    break;
                case unzip:
                    txt.append("校对资源中...");
                    break;
                case success:
                    // 第一个下载完成后切换到第二个
                    if (tmp.equals(bc)) {
                        System.out.println("切换");
                        tmp = cc;
                        tmp.update();
                    } else {
                        isUpdating = false;
                        txt.append("更新成功");
                        remove();
                    }
                    break;
                case fail:
                    isUpdating = false;
                    txt.append("更新失败:fail");
                    // After a failure the message stays on screen for two seconds before the view
                    // removes itself.
                    addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
                    break;
                case outOfDate:
                    isUpdating = false;
                    txt.append("更新失败:outOfDate");
                    addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
                    break;
                // Unhandled states stop updating but, unlike fail and outOfDate, queue no removal,
                // so the view stays on screen.
                default:
                    isUpdating = false;
                    txt.append("更新失败:default");
                    break;
            }
            // Appends the percentage with two decimals. For example, progress 0.12345 gives
            // (int)1234.5 = 1234, which becomes 12.34.
            txt.append((int) (tmp.getProgress() * 10000) / 100f);
        }
        // This runs even after isUpdating is false, so the bar and label keep tracking tmp.
        updateProgre();
        // The label shows the percentage plus the downloaded and total amounts, computed as
        // progress times size over size.
        progres.setText(txt.toString()+"%"+"("+tmp.getProgress()*tmp.getSize()+"/"+tmp.getSize()+")");
        System.out.println(txt);
        super.act(delta);
    }

}
