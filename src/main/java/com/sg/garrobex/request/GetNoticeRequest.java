/*
 * Asks for the notice using only a session id. The reply is parsed as an int followed by two
 * Strings, which go to responseHandle in that order.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * GetNotice-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * no-payLink-noticeTitle<br>
 * no=公告序号, int<br>
 * payLink=付费连接, String<br>
 * noticeTitle=公告标题, String
 */
public abstract class GetNoticeRequest extends ClientBaseRequest {
	/**
	 *  session=用户会话id, long<br>
	 */
	private long sessionId;

	public GetNoticeRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		Object[] res = StringUtil.resolver(response, int.class, String.class, String.class);
		try {
			// res[0] is unboxed from Integer to int. A missing or mistyped value fails inside the
			// try and is only printed, so the handler is never reached.
			responseHandle((Integer) res[0], (String) res[1], (String) res[2]);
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
		return "";
	}

	@Override
	public String getName() {
		return "GetNotice";
	}

	/** no-payLink-noticeTitle(session=用户会话id) */
	public abstract void responseHandle(int no, String payLink, String noticeTitle);
}
