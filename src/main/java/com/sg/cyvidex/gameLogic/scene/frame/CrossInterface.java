/*
 * Declares the platform callbacks the game needs from its host: login, logout, exit, payment,
 * friend search and endless-score upload, reached through CommonUtils.getCrossInterface.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.sg.cyvidex.gameLogic.scene.group.FriendGroup;

public interface CrossInterface {

    public void login(boolean onceLogin);

    public void logOut();

    public void exit();

    public void pay();

    public void getSerachName(FriendGroup.FriendSearch search);

    public void uploadEndlessAccount(int score,String name);

}
