/*
 * Builds the recommend-friend frame from the command and the session id, and passes the reply's
 * single array field to responseHandle, which a subclass supplies.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 推荐好友<br>
 * 请求帧：<br>
 * fr-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * [friendViews]
 */
public abstract class RecommendFriendRequest extends ClientBaseRequest {
	private long sessionId;

	public RecommendFriendRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A reply that is not one bracketed array throws here, outside the try. Only errors raised
		// inside responseHandle are caught and printed.
		Object[] res = StringUtil.resolver(response, String[].class);
		try {
			responseHandle((String[]) res[0]);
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
		return "fr";
	}

	@Override
	public String getName() {
		return "RecommendFriend";
	}

	public abstract void responseHandle(String[] friendViews);
}
