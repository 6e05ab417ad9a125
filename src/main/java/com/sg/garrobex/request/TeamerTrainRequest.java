/*
 * Builds the teamer training frame from the session id and teamer id, and passes the reply's two
 * string fields, in order, to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 侠客训练<br>
 * 请求帧：<br>
 * t4-session-teamerId<br>
 * session=用户会话id, long<br>
 * teamerId=侠客ID, byte<br>
 * 返回值：<br>
 * userTeamer-userData
 */
public abstract class TeamerTrainRequest extends ClientBaseRequest {
	private long sessionId;
	private byte teamerId;

	public TeamerTrainRequest(long sessionId, byte teamerId) {
		this.sessionId = sessionId;
		this.teamerId = teamerId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Escapes inside each field are undone before the strings reach responseHandle, so an
		// escaped \- arrives as a plain dash.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The layout matches the t2 and t3 frames; only the command differs.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, teamerId);
	}

	@Override
	public String getAlias() {
		return "t4";
	}

	@Override
	public String getName() {
		return "TeamerTrain";
	}

	public abstract void responseHandle(String userTeamer, String userData);
}
