/*
 * Sends a black-market purchase for an int goods position, with the session. It passes the award
 * list and the userData string from the reply to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 黑市购买<br>
 * 请求帧：<br>
 * i4-session-goodsId<br>
 * session=用户会话id, long<br>
 * goodsId=黑市商品位置, int<br>
 * 返回值：<br>
 * [awards]-userData
 */
public abstract class MarketBuyRequest extends ClientBaseRequest {
	private long sessionId;
	private int goodsId;

	public MarketBuyRequest(long sessionId, int goodsId) {
		this.sessionId = sessionId;
		this.goodsId = goodsId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Position 0 is the award array and position 1 the user data. Resolver errors propagate,
		// while handler errors are caught and printed.
		Object[] res = StringUtil.resolver(response, String[].class, String.class);
		try {
			responseHandle((String[]) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The frame is session then goods position, after the command alias or name.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, goodsId);
	}

	@Override
	public String getAlias() {
		return "i4";
	}

	@Override
	public String getName() {
		return "MarketBuy";
	}

	public abstract void responseHandle(String[] awards, String userData);
}
