/*
 * Requests the mail list with only the session id. It passes the resolved array of mail records to
 * the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 邮件列表<br>
 * 请求帧：<br>
 * gm-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * [userMails]
 */
public abstract class GetMailListRequest extends ClientBaseRequest {
	private long sessionId;

	public GetMailListRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// One field is expected, resolved as String[], so the handler gets each mail record as a
		// separate string.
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
		return "gm";
	}

	@Override
	public String getName() {
		return "GetMailList";
	}

	public abstract void responseHandle(String[] userMails);
}
