/*
 * Sends a session id and a friend id under the SendVitalityToFriend command. The reply carries no
 * fields, so responseHandle takes no arguments.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * SendVitalityToFriend-session-friendId<br>
 * session=用户会话id, long<br>
 * friendId=好友ID, int<br>
 * 返回值：无
 */
public abstract class SendVitalityToFriendRequest extends ClientBaseRequest {
	// session=用户会话id, long
	private long sessionId;
	// friendId=好友ID, int
	private int friendId;

	public SendVitalityToFriendRequest(long sessionId, int friendId) {
		this.sessionId = sessionId;
		this.friendId = friendId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		 // resolver is called with no types only to read the reply, and its result is discarded.
		 // Any exception it raises leaves parseResponse before the callback runs.
		 StringUtil.resolver(response);
		try {
			responseHandle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, friendId);
	}

	@Override
	public String getAlias() {
		return "";
	}

	@Override
	public String getName() {
		return "SendVitalityToFriend";
	}

	/** 赠送成功后回调 */
	public abstract void responseHandle();
}
