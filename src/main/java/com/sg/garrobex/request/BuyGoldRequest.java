/*
 * Builds the gold-purchase frame from a session id and a one-byte product id. It passes the single
 * string field of the reply to the subclass handler.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 购买金币<br>
 * 请求帧：<br>
 * i1-session-buyGoldId<br>
 * session=用户会话id, long<br>
 * buyGoldId=金币商品ID, byte<br>
 * 返回值：<br>
 * userData
 */
public abstract class BuyGoldRequest extends ClientBaseRequest {
	private long sessionId;
	private byte buyGoldId;

	public BuyGoldRequest(long sessionId, byte buyGoldId) {
		this.sessionId = sessionId;
		this.buyGoldId = buyGoldId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The reply is resolved as exactly one string. Resolver errors propagate to the caller,
		// but an exception thrown inside responseHandle is only printed, not rethrown.
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The argument order here sets the field order in the frame: session, then product id.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, buyGoldId);
	}

	@Override
	public String getAlias() {
		return "i1";
	}

	@Override
	public String getName() {
		return "BuyGold";
	}

	public abstract void responseHandle(String userData);
}
