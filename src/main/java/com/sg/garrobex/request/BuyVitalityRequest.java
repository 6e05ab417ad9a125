/*
 * Sends the vitality-purchase command with only a session id. It passes the two reply strings,
 * user data then daily statistics, to the abstract handler.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 购买体力<br>
 * 请求帧：<br>
 * i2-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * userData-userDayStatistics
 */
public abstract class BuyVitalityRequest extends ClientBaseRequest {
	private long sessionId;

	public BuyVitalityRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Resolves the reply into two strings, in the order responseHandle declares them. A
		// resolver failure propagates, while a failure inside the handler is caught and printed.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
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
		return "i2";
	}

	@Override
	public String getName() {
		return "BuyVitality";
	}

	/**
	 * Implementations get both strings raw and parse them themselves.
	 */
	public abstract void responseHandle(String userData, String userDayStatistics);
}
