/*
 * Sends an equipment level-up command naming one target item and an array of consumed item
 * serials. It passes the updated equipment record and user data to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 装备升级<br>
 * 请求帧：<br>
 * d4-session-incrementId-[consumeIds]<br>
 * session=用户会话id, long<br>
 * incrementId=目标装备序号, int<br>
 * consumeIds=消耗的物品序号, int[]<br>
 * 返回值：<br>
 * userDepotEquipment-userData
 */
public abstract class EquipLevelUpRequest extends ClientBaseRequest {
	private long sessionId;
	private int incrementId;
	/**
	 * The consumed-ids array is held by reference until toRequest serialises it.
	 */
	private int[] consumeIds;

	public EquipLevelUpRequest(long sessionId, int incrementId, int[] consumeIds) {
		this.sessionId = sessionId;
		this.incrementId = incrementId;
		this.consumeIds = consumeIds;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Two string fields are resolved in reply order. A resolver error propagates, while a
		// handler error is printed and swallowed.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The order is session, target serial, consumed array. For example, target 12 with
		// consumed {5} sends 12 before the list.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, incrementId, consumeIds);
	}

	@Override
	public String getAlias() {
		return "d4";
	}

	@Override
	public String getName() {
		return "EquipLevelUp";
	}

	public abstract void responseHandle(String userDepotEquipment, String userData);
}
