/*
 * Sends a session id and a byte level id under k5 or StoryWipeout. It splits the reply into a
 * String array, an int and a String for responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * k5-session-rankId<br>
 * Session=用户会话id, long<br>
 * rankId=关卡id, byte<br>
 * 返回值：<br>
 * k5-[strings]-int1-string
 */
public abstract class StoryWipeoutRequest extends ClientBaseRequest {
	// Session=用户会话id, long
	private long sessionId;
	// rankId=关卡id, byte
	private byte rankId;

	public StoryWipeoutRequest(long sessionId, byte rankId) {
		this.sessionId = sessionId;
		this.rankId = rankId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The three types must match the reply's field order. An exception from resolver escapes,
		// while a bad cast or a handler error is printed in the catch.
		Object[] res = StringUtil.resolver(response, String[].class, int.class, String.class);
		try {
			// res[1] is unboxed from Integer to int, so a null there fails with
			// NullPointerException inside the try.
			responseHandle((String[]) res[0], (Integer) res[1], (String) res[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, rankId);
	}

	@Override
	public String getAlias() {
		return "k5";
	}

	@Override
	public String getName() {
		return "StoryWipeout";
	}

	/** [strings]-int1-string(k5-session-rankId) */
	public abstract void responseHandle(String[] strings, int int1, String string);
}
