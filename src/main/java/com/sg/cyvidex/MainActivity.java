/*
 * Android activity that launches the libGDX game on top of an SDK user base activity. It also
 * supplies the CrossInterface bridge through which the game calls platform services: login,
 * logout, score upload, exit and text input.
 */
package com.sg.cyvidex;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.qihoo.gamecenter.sdk.demosp.activity.SdkUserBaseActivity;
import com.sg.cyvidex.gameLogic.scene.frame.CrossInterface;
import com.sg.cyvidex.gameLogic.scene.group.FriendGroup;

public class MainActivity extends SdkUserBaseActivity {

    public static MainActivity me;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before initialize() so the bridge is already in place when GMain starts.
        GMain.crossInterface = new CrossInterfaceImpl();
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        me = this;
        initialize(new GMain(), cfg);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    class CrossInterfaceImpl implements CrossInterface {

        @Override
        public void pay() {

        }

        @Override
        public void login(boolean isTry) {

            doSdkLogin(false, isTry);
        }

        @Override
        public void logOut() {

            // qihooUserInfo is inherited state of the outer activity; nothing in this class sets
            // it.
            MainActivity.me.doSdkLogout(qihooUserInfo);
        }

        @Override
        public void exit() {

            Gdx.app.exit();
        }

        @Override
        public void uploadEndlessAccount(int score, String topnid) {

            MainActivity.me.doSdkUploadScore(qihooUserInfo, score, topnid);
        }

        @Override
        public void getSerachName(final FriendGroup.FriendSearch friendSearch) {

            // Opens libGDX's text input dialog titled 输入 with empty text and hint. A confirmed
            // entry is stored in the search and refreshes its UI, while cancel leaves it
            // untouched.
            Gdx.input.getTextInput(new Input.TextInputListener() {

                @Override
                public void input(String text) {

                    friendSearch.setSearchName(text);
                    friendSearch.updateUI();
                }

                @Override
                public void canceled() {

                }
            }, "输入", "", "");
        }

    }
}
