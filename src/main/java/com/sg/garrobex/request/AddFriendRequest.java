/*
 * Sends the friend-add command with a session id and a target user id. It then hands an empty
 * reply to the subclass's no-argument responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 添加好友<br>
 * 请求帧：<br>
 * fa-session-userId<br>
 * session=用户会话id, long<br>
 * userId=好友ID, int<br>
 * 返回值：<br>
 * 无
 */
public abstract class AddFriendRequest extends ClientBaseRequest {
	private long sessionId;
	private int userId;

	public AddFriendRequest(long sessionId, int userId) {
		this.sessionId = sessionId;
		this.userId = userId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The result is ignored because the reply carries no fields. Any exception the resolver
		// raises still leaves parseResponse before the handler runs.
		StringUtil.resolver(response);
		try {
			responseHandle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The inherited useAlias flag picks the short alias or the full name as the command. The
		// session and user id follow in this order.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, userId);
	}

	@Override
	public String getAlias() {
		return "fa";
	}

	@Override
	public String getName() {
		return "AddFriend";
	}

	public abstract void responseHandle();
}
