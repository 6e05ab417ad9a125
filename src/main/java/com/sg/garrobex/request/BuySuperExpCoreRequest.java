/*
 * Sends a session-only command whose reply is a list of awards followed by one userData string.
 * The subclass handler receives both already cast.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 寻宝十次<br>
 * 请求帧：<br>
 * i8-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * [awards]-userData
 */
public abstract class BuySuperExpCoreRequest extends ClientBaseRequest {
	private long sessionId;

	public BuySuperExpCoreRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The first type is String[].class, so the first reply field is resolved as an array. The
		// second is resolved as a plain string.
		Object[] res = StringUtil.resolver(response, String[].class, String.class);
		try {
			responseHandle((String[]) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// Only the session id follows the command; the request has no other parameters.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId);
	}

	@Override
	public String getAlias() {
		return "i8";
	}

	@Override
	public String getName() {
		return "BuySuperExpCore";
	}

	public abstract void responseHandle(String[] awards, String userData);
}
