/*
 * Builds the teamer star-up frame from the session id and teamer id, and hands the reply's single
 * string to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 侠客升星<br>
 * 请求帧：<br>
 * t2-session-teamerId<br>
 * session=用户会话id, long<br>
 * teamerId=侠客ID, byte<br>
 * 返回值：<br>
 * userTeamer
 */
public abstract class TeamerAdvancedRequest extends ClientBaseRequest {
	private long sessionId;
	private byte teamerId;

	public TeamerAdvancedRequest(long sessionId, byte teamerId) {
		this.sessionId = sessionId;
		this.teamerId = teamerId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Only one field is accepted. A reply with a second dash-separated field throws before
		// responseHandle runs.
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// With useAlias false the command is the full name, so the frame starts with
		// TeamerAdvanced- instead of t2-.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, teamerId);
	}

	@Override
	public String getAlias() {
		return "t2";
	}

	@Override
	public String getName() {
		return "TeamerAdvanced";
	}

	public abstract void responseHandle(String userTeamer);
}
