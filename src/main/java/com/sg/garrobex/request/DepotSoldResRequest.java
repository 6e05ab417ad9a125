/*
 * Sends a sell command for depot items, with a session, a one-byte tab type and an int array of
 * item serials. It passes the single userData reply field to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 出售仓库物品<br>
 * 请求帧：<br>
 * d3-session-type-[incrementIds]<br>
 * session=用户会话id, long<br>
 * type=仓库页签, byte<br>
 * incrementIds=物品序号, int[]<br>
 * 返回值：<br>
 * userData
 */
public abstract class DepotSoldResRequest extends ClientBaseRequest {
	private long sessionId;
	private byte type;
	/**
	 * The array reference is stored as given. Changes the caller makes to it before toRequest are
	 * reflected in the frame.
	 */
	private int[] incrementIds;

	public DepotSoldResRequest(long sessionId, byte type, int[] incrementIds) {
		this.sessionId = sessionId;
		this.type = type;
		this.incrementIds = incrementIds;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The array is passed as the last argument after session and type, matching the bracketed
		// list in the frame layout.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, type, incrementIds);
	}

	@Override
	public String getAlias() {
		return "d3";
	}

	@Override
	public String getName() {
		return "DepotSoldRes";
	}

	public abstract void responseHandle(String userData);
}
