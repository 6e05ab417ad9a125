/*
 * Sends an activity-reward claim for one int tier, with the session. It passes the awarded list
 * and the activity state string to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 领取活跃度奖励<br>
 * 请求帧：<br>
 * a2-session-activeId<br>
 * session=用户会话id, long<br>
 * activeId=活跃度档位, int<br>
 * 返回值：<br>
 * [awards]-userActive
 */
public abstract class GetActiveAwardRequest extends ClientBaseRequest {
	private long sessionId;
	private int activeId;

	public GetActiveAwardRequest(long sessionId, int activeId) {
		this.sessionId = sessionId;
		this.activeId = activeId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The types give an array at position 0 and a string at position 1, matching the bracketed
		// awards followed by userActive.
		Object[] res = StringUtil.resolver(response, String[].class, String.class);
		try {
			responseHandle((String[]) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The session comes first, then the tier id.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, activeId);
	}

	@Override
	public String getAlias() {
		return "a2";
	}

	@Override
	public String getName() {
		return "GetActiveAward";
	}

	public abstract void responseHandle(String[] awards, String userActive);
}
