/*
 * Sends the plane-purchase command with a session id and a one-byte shop id. It resolves the reply
 * into two strings and passes them to the subclass as award and userData.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 购买飞机<br>
 * 请求帧：<br>
 * i3-session-planeShopId<br>
 * session=用户会话id, long<br>
 * planeShopId=飞机商品ID, byte<br>
 * 返回值：<br>
 * award-userData
 */
public abstract class BuyPlaneRequest extends ClientBaseRequest {
	private long sessionId;
	private byte planeShopId;

	public BuyPlaneRequest(long sessionId, byte planeShopId) {
		this.sessionId = sessionId;
		this.planeShopId = planeShopId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The two String.class entries map to res[0] and res[1] in reply order. Swapping them
		// would hand userData to the award parameter.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, planeShopId);
	}

	@Override
	public String getAlias() {
		return "i3";
	}

	@Override
	public String getName() {
		return "BuyPlane";
	}

	/**
	 * Subclasses receive both fields only when resolving succeeded. If the handler throws,
	 * parseResponse prints the exception and returns normally.
	 */
	public abstract void responseHandle(String award, String userData);
}
