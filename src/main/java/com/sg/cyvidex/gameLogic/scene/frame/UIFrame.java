package com.sg.cyvidex.gameLogic.scene.frame;

/** The build steps of a UI frame, run in this order by its init/create. */
public interface UIFrame {
    void initData();

    void initRes();

    void initBackground();

    void initFrame();

    void initButton();

    void initParticles();

    void initListener();

    void initAction();

    void initConfig();

    void initTeach();
}
