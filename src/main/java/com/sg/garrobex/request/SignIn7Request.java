/*
 * Builds the seven-day sign-in frame from the session id alone, and passes the reply's array and
 * string to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 7天签到<br>
 * 请求帧：<br>
 * a4-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * [awards]-userSign7
 */
public abstract class SignIn7Request extends ClientBaseRequest {
	private long sessionId;

	public SignIn7Request(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The reply must be exactly two dash-separated fields with the first one bracketed; an
		// empty [] gives a zero-length awards array.
		Object[] res = StringUtil.resolver(response, String[].class, String.class);
		try {
			responseHandle((String[]) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId);
	}

	@Override
	public String getAlias() {
		return "a4";
	}

	@Override
	public String getName() {
		return "SignIn7";
	}

	public abstract void responseHandle(String[] awards, String userSign7);
}
