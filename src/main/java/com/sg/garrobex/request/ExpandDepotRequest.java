/*
 * Sends a depot-expansion command carrying only the session id. It passes the one userData reply
 * string to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 扩充仓库<br>
 * 请求帧：<br>
 * i7-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * userData
 */
public abstract class ExpandDepotRequest extends ClientBaseRequest {
	private long sessionId;

	public ExpandDepotRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A single string field is expected. Resolver failures propagate, and handler failures are
		// only printed.
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// No parameter beyond the session is sent.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId);
	}

	@Override
	public String getAlias() {
		return "i7";
	}

	@Override
	public String getName() {
		return "ExpandDepot";
	}

	public abstract void responseHandle(String userData);
}
