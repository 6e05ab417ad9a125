/*
 * Builds the ReadMail frame from a session id and a mail id, both long. It passes the reply's
 * String array to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * sf-session-mailId<br>
 * session=用户会话id, long<br>
 * mailId=邮件ID, long<br>
 * 返回值：String[]
 */
public abstract class ReadMailRequest extends ClientBaseRequest {
	// session=用户会话id, long
	private long sessionId;
	// mailId=邮件ID, long
	private long mailId;

	public ReadMailRequest(long sessionId, long mailId) {
		this.sessionId = sessionId;
		this.mailId = mailId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A resolver failure escapes parseResponse. A bad cast or a handler exception is caught
		// and printed below.
		Object[] res = StringUtil.resolver(response, String[].class);
		try {
			responseHandle((String[]) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The session id is written before the mail id.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, mailId);
	}

	@Override
	public String getAlias() {
		return "sf";
	}

	@Override
	public String getName() {
		return "ReadMail";
	}

	/** [string](sf-session-mailId) */
	public abstract void responseHandle(String[] string);
}
