/* Stand-in for the sign-in SDK's user record: the locally made id and its token. */
package com.qihoo.gamecenter.sdk.demosp.activity;

public class QihooUserInfo {

    public final String id;
    public final String accessToken;

    public QihooUserInfo(String id, String accessToken) {
        this.id = id;
        this.accessToken = accessToken;
    }
}
