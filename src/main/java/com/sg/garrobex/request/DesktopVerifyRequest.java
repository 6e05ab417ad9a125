/*
 * Sends a channel id and a user id under the DesktopVerify command. It delivers the reply's token
 * and long value to responseHandle.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * vf-channelID-userId<br>
 * channelID=渠道ID, int<br>
 * userId=在渠道登录所指定的用户ID, int<br>
 * 返回值：<br>
 * vf-token-long<br>
 * token=Token, String<br>
 * long=long值
 */
public abstract class DesktopVerifyRequest extends ClientBaseRequest {

	private int channelID,userId;

	public DesktopVerifyRequest(int channelID, int userId) {
		this.channelID = channelID;
		this.userId = userId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// vf-token-long
		Object[] res = StringUtil.resolver(response, String.class, long.class);
		try {
			// res[1] is cast to Long and unboxed into the long parameter. A null there throws
			// NullPointerException, which the catch below prints rather than rethrows.
			responseHandle((String) res[0], (Long) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// In the frame, channelID comes before userId.
		return StringUtil.build(useAlias ? getAlias() : getName(), channelID, userId);
	}

	@Override
	public String getAlias() {
		return "vf";
	}

	@Override
	public String getName() {
		return "DesktopVerify";
	}

	/** token-long(渠道ID=vf-channelID-userId) */
	public abstract void responseHandle(String token, long long1);
}
