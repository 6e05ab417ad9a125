/*
 * Builds the story-fight frame from the session id and rank id, and passes the reply's two string
 * fields to responseHandle, which the subclass implements.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 主线战斗<br>
 * 请求帧：<br>
 * k2-session-rankId<br>
 * session=用户会话id, long<br>
 * rankId=关卡id, byte<br>
 * 返回值：<br>
 * userEndlessGoods-userData
 */
public abstract class StoryFightRequest extends ClientBaseRequest {
	private long sessionId;
	private byte rankId;

	public StoryFightRequest(long sessionId, byte rankId) {
		this.sessionId = sessionId;
		this.rankId = rankId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The reply must have exactly two fields, or resolver throws.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// A negative rankId such as -3 is written escaped as \-3, so the reply-side split would
		// not break it at that dash.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, rankId);
	}

	@Override
	public String getAlias() {
		return "k2";
	}

	@Override
	public String getName() {
		return "StoryFight";
	}

	public abstract void responseHandle(String userEndlessGoods, String userData);
}
