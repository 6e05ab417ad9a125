/*
 * Stand-in for the sign-in SDK's base activity, which can't be had here. It signs in locally:
 * the user id is kept in SharedPreferences and the token is made from it. The token goes to the
 * game the only way the code offers: NetUtil.Request.checkToken, then NetUtil.loginCustomSever.
 */
package com.qihoo.gamecenter.sdk.demosp.activity;

import java.util.UUID;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.sg.quaroro.NetUtil;

public abstract class SdkUserBaseActivity extends AndroidApplication {

    /** The signed-in user; null until a sign-in, and again after a logout. */
    protected QihooUserInfo qihooUserInfo;

    public void doSdkLogin(boolean isLandScape, boolean isTry) {
        SharedPreferences prefs = getSharedPreferences("sdk_user", MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        qihooUserInfo = new QihooUserInfo(id, "token-" + id);
        final String token = qihooUserInfo.accessToken;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                NetUtil.Request request = new NetUtil.Request();
                request.addListener(new NetUtil.RequestListener() {
                    @Override
                    public void response(int code) {
                        if (code == 200) {
                            NetUtil.loginCustomSever();
                        }
                    }
                });
                request.checkToken(token);
            }
        });
    }

    public void doSdkLogout(QihooUserInfo info) {
        qihooUserInfo = null;
    }

    public void doSdkUploadScore(QihooUserInfo info, int score, String topnid) {
        if (info != null) Gdx.app.log("sdk", "score " + score + " for " + info.id + " on " + topnid);
    }
}
