/*
 * Builds the market frame from the session id and the isRefresh byte. It splits the reply into an
 * array and two strings for the subclass's responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 刷新黑市<br>
 * 请求帧：<br>
 * i5-session-isRefresh<br>
 * session=用户会话id, long<br>
 * isRefresh=0 打开 1 付费刷新, byte<br>
 * 返回值：<br>
 * [staticShopGoods]-userShop-userData
 */
public abstract class RefurbishMarketRequest extends ClientBaseRequest {
	private long sessionId;
	private byte isRefresh;

	public RefurbishMarketRequest(long sessionId, byte isRefresh) {
		this.sessionId = sessionId;
		this.isRefresh = isRefresh;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A parse error here propagates out of parseResponse; the catch below only covers
		// responseHandle.
		Object[] res = StringUtil.resolver(response, String[].class, String.class, String.class);
		try {
			responseHandle((String[]) res[0], (String) res[1], (String) res[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// A byte is written by its toString, so with the alias, session 42 and isRefresh 1, the
		// frame is i5-42-1.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, isRefresh);
	}

	@Override
	public String getAlias() {
		return "i5";
	}

	@Override
	public String getName() {
		return "RefurbishMarket";
	}

	public abstract void responseHandle(String[] staticShopGoods, String userShop, String userData);
}
