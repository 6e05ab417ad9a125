/*
 * Sends a command to open one story chapter, identified by a byte, with the session. It passes the
 * updated story record and user data to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 开启章节<br>
 * 请求帧：<br>
 * k1-session-chapter<br>
 * session=用户会话id, long<br>
 * chapter=章节, byte<br>
 * 返回值：<br>
 * userStory-userData
 */
public abstract class OpenStoryRankRequest extends ClientBaseRequest {
	private long sessionId;
	private byte chapter;

	public OpenStoryRankRequest(long sessionId, byte chapter) {
		this.sessionId = sessionId;
		this.chapter = chapter;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Two strings are resolved, story first, then user data, in the same order as the
		// handler's parameters.
		Object[] res = StringUtil.resolver(response, String.class, String.class);
		try {
			responseHandle((String) res[0], (String) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The chapter byte follows the session in the frame. For example, chapter 2 with the alias
		// gives the command "k1", the session, then 2.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, chapter);
	}

	@Override
	public String getAlias() {
		return "k1";
	}

	@Override
	public String getName() {
		return "OpenStoryRank";
	}

	public abstract void responseHandle(String userStory, String userData);
}
