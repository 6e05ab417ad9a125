/*
 * Sends a command to equip one depot item by serial. It passes the single equipment string in the
 * reply to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 装备物品<br>
 * 请求帧：<br>
 * d1-session-incrementId<br>
 * session=用户会话id, long<br>
 * incrementId=装备序号, int<br>
 * 返回值：<br>
 * userEquipment
 */
public abstract class EquipResRequest extends ClientBaseRequest {
	private long sessionId;
	private int incrementId;

	public EquipResRequest(long sessionId, int incrementId) {
		this.sessionId = sessionId;
		this.incrementId = incrementId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Exactly one string is resolved, and it reaches the handler as userEquipment.
		Object[] res = StringUtil.resolver(response, String.class);
		try {
			responseHandle((String) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The frame is the command followed by session and serial. For example, with the alias the
		// command part is "d1".
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, incrementId);
	}

	@Override
	public String getAlias() {
		return "d1";
	}

	@Override
	public String getName() {
		return "EquipRes";
	}

	public abstract void responseHandle(String userEquipment);
}
