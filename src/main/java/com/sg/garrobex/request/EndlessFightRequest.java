/*
 * Starts an endless-mode fight with only a session id. It passes the two reply strings, goods
 * state then user data, to the abstract handler.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 秒世界开始战斗<br>
 * 请求帧：<br>
 * e2-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * userEndlessGoods-userData
 */
public abstract class EndlessFightRequest extends ClientBaseRequest {
	private long sessionId;

	public EndlessFightRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The two String.class types match res[0] and res[1]. Their order must stay in step with
		// the handler's parameters.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// Apart from the command, only the session id goes into the frame.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId);
	}

	@Override
	public String getAlias() {
		return "e2";
	}

	@Override
	public String getName() {
		return "EndlessFight";
	}

	public abstract void responseHandle(String userEndlessGoods, String userData);
}
