/*
 * Builds the teamer deploy frame from the session id and teamer id, and passes the reply's one
 * string field to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 侠客出战<br>
 * 请求帧：<br>
 * t3-session-teamerId<br>
 * session=用户会话id, long<br>
 * teamerId=侠客ID, byte<br>
 * 返回值：<br>
 * userData
 */
public abstract class TeamerFightRequest extends ClientBaseRequest {
	private long sessionId;
	private byte teamerId;

	public TeamerFightRequest(long sessionId, byte teamerId) {
		this.sessionId = sessionId;
		this.teamerId = teamerId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			// Exceptions from the subclass's handler are printed and swallowed, so parseResponse
			// returns normally after them.
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// With the alias, teamerId 2 and session 7 give the frame t3-7-2.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, teamerId);
	}

	@Override
	public String getAlias() {
		return "t3";
	}

	@Override
	public String getName() {
		return "TeamerFight";
	}

	public abstract void responseHandle(String userData);
}
