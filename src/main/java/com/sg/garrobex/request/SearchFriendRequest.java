/*
 * Builds the search frame from the session id and the searched user id, and passes the reply's
 * single string field to the subclass's responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 搜索好友<br>
 * 请求帧：<br>
 * fs-session-userId<br>
 * session=用户会话id, long<br>
 * userId=好友ID, int<br>
 * 返回值：<br>
 * friendView
 */
public abstract class SearchFriendRequest extends ClientBaseRequest {
	private long sessionId;
	private int userId;

	public SearchFriendRequest(long sessionId, int userId) {
		this.sessionId = sessionId;
		this.userId = userId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A reply with an unescaped dash splits into two fields and throws here, before the try,
		// which guards only responseHandle.
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, userId);
	}

	@Override
	public String getAlias() {
		return "fs";
	}

	@Override
	public String getName() {
		return "SearchFriend";
	}

	public abstract void responseHandle(String friendView);
}
