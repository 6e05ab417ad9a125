/*
 * Sends a claim command carrying a list of award strings. It passes the award list returned in the
 * reply to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 领取奖励<br>
 * 请求帧：<br>
 * a3-session-[awards]<br>
 * session=用户会话id, long<br>
 * awards=奖励, String[]<br>
 * 返回值：<br>
 * [awards]
 */
public abstract class GainAwardRequest extends ClientBaseRequest {
	private long sessionId;
	/**
	 * The outgoing array and the handler's array are separate values. The handler receives the one
	 * parsed from the reply, not this field.
	 */
	private String[] awards;

	public GainAwardRequest(long sessionId, String[] awards) {
		this.sessionId = sessionId;
		this.awards = awards;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The single reply field is resolved as String[] and cast back before the handler call.
		Object[] res = StringUtil.resolver(response, String[].class);
		try {
			responseHandle((String[]) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, awards);
	}

	@Override
	public String getAlias() {
		return "a3";
	}

	@Override
	public String getName() {
		return "GainAward";
	}

	public abstract void responseHandle(String[] awards);
}
