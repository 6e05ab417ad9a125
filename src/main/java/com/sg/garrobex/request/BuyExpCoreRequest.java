/*
 * Sends the BuyExpCore frame with a session id and a byte count. It then hands the reply's String
 * array and trailing String to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * i9-session-count<br>
 * Session=用户会话id, long<br>
 * count=购买的数量, byte<br>
 * 返回值：<br>
 * i9-[results]-string
 */
public abstract class BuyExpCoreRequest extends ClientBaseRequest {
	// session=用户会话id, long
	private long sessionId;
	// count=购买的数量, byte
	private byte count;

	public BuyExpCoreRequest(long sessionId, byte count) {
		this.sessionId = sessionId;
		this.count = count;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// resolver is asked for two fields in order: an array, then a String. Any exception it
		// raises escapes parseResponse.
		Object[] res = StringUtil.resolver(response, String[].class, String.class);
		// Exceptions from the casts or from responseHandle are caught and printed, so the caller
		// never sees them.
		try {
			responseHandle((String[]) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, count);
	}

	@Override
	public String getAlias() {
		return "i9";
	}

	@Override
	public String getName() {
		return "BuyExpCore";
	}

	/** [results]-string(购买数量=i9-session-count) */
	public abstract void responseHandle(String[] results, String string);
}
