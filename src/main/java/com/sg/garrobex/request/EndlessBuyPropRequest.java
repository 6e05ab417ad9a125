/*
 * Sends an endless-mode prop purchase with a session and a short prop id. It passes the two reply
 * strings, goods state then user data, to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 秒世界道具购买<br>
 * 请求帧：<br>
 * e1-session-propId<br>
 * session=用户会话id, long<br>
 * propId=道具ID, short<br>
 * 返回值：<br>
 * userEndlessGoods-userData
 */
public abstract class EndlessBuyPropRequest extends ClientBaseRequest {
	private long sessionId;
	/**
	 * A short is used here, unlike the byte ids of the other purchase requests.
	 */
	private short propId;

	public EndlessBuyPropRequest(long sessionId, short propId) {
		this.sessionId = sessionId;
		this.propId = propId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The reply resolves into two strings, passed in reply order. Errors from the handler are
		// printed, not propagated.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, propId);
	}

	@Override
	public String getAlias() {
		return "e1";
	}

	@Override
	public String getName() {
		return "EndlessBuyProp";
	}

	public abstract void responseHandle(String userEndlessGoods, String userData);
}
