/*
 * Builds the BuyDiamond request frame from a session id and a byte id. It hands the reply to the
 * subclass's responseHandle as a single String.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * i6-session-buyDiamondId<br>
 * Session=用户会话id, long<br>
 * buyDiamondId=购买钻石id, byte<br>
 * 返回值：<br>
 * i6-clientInfo<br>
 * clientInfo=客户端用于显示的信息, String
 */
public abstract class BuyDiamondRequest extends ClientBaseRequest {
	// session=用户会话id, long
	private long sessionId;
	// buyDiamondId=购买钻石id, byte
	private byte buyDiamondId;

	public BuyDiamondRequest(long sessionId, byte buyDiamondId) {
		this.sessionId = sessionId;
		this.buyDiamondId = buyDiamondId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// clientInfo=客户端用于显示的信息, String
		Object[] res = StringUtil.resolver(response, String.class);
		// Errors from resolver leave parseResponse. A failed cast or an exception inside
		// responseHandle is only printed here.
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// useAlias, inherited from ClientBaseRequest, picks either the short command i6 or the
		// full name. The fields follow in the order sessionId, then buyDiamondId.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, buyDiamondId);
	}

	@Override
	public String getAlias() {
		return "i6";
	}

	@Override
	public String getName() {
		return "BuyDiamond";
	}

	/** clientInfo(购买钻石id=i6-session-buyDiamondId) */
	public abstract void responseHandle(String msg);
}
