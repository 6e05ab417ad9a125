/*
 * Sends a task-completion command with a session and an int task id. The award list from the reply
 * goes to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 完成任务<br>
 * 请求帧：<br>
 * a1-session-taskId<br>
 * session=用户会话id, long<br>
 * taskId=任务ID, int<br>
 * 返回值：<br>
 * [awards]
 */
public abstract class CompleteTaskRequest extends ClientBaseRequest {
	private long sessionId;
	private int taskId;

	public CompleteTaskRequest(long sessionId, int taskId) {
		this.sessionId = sessionId;
		this.taskId = taskId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The reply has a single field, resolved as a String[] and cast back before the handler
		// call.
		Object[] res = StringUtil.resolver(response, String[].class);
		try {
			responseHandle((String[]) res[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The frame is the command, session id and task id, in that order. For example, with
		// useAlias set the command part is "a1".
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, taskId);
	}

	@Override
	public String getAlias() {
		return "a1";
	}

	@Override
	public String getName() {
		return "CompleteTask";
	}

	public abstract void responseHandle(String[] awards);
}
