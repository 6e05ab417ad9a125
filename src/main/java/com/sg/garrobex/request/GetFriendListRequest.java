/*
 * Requests the friend list for one session. The frame carries only the session id, and the reply
 * is read as one String array that goes to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * gf-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * gf-data(String[])
 */
public abstract class GetFriendListRequest extends ClientBaseRequest {
	/** 用户会话id, long */
	private long sessionId;
	
	/**
	 * gf-session
	 * 
	 * @param sessionId
	 *            用户会话id
	 */
	public GetFriendListRequest(long sessionId) {
		this.sessionId = sessionId;
	}
	@Override
	public void parseResponse(String response) throws Exception {
		// Parse failures pass up to the caller. Only errors from the cast or from the handler are
		// swallowed below.
		Object[] res = StringUtil.resolver(response, String[].class);
		try {
			responseHandle((String[]) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public String toRequest() {
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId);
	}
	@Override
	public String getAlias() {
		return "gf";
	}
	@Override
	public String getName() {
		return "GetFriendList";
	}

	/** data(session=用户会话id) */
	public abstract void responseHandle(String[] datas);
}
