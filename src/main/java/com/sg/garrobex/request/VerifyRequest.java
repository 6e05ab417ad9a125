package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 请求帧：<br>
 * vf-channelID-token<br>
 * channelID=渠道ID, int<br>
 * token=Token, String<br>
 * 返回值：<br>
 * vf-token-long<br>
 * token=Token, String<br>
 * long=long值
 */
public abstract class VerifyRequest extends ClientBaseRequest { 
	/**
	 * channelID=渠道ID, int
	 */
	private int channelID;
	/** token=Token, String */
	private String token;
	
	public VerifyRequest(int channelID, String token) {
		this.channelID = channelID;
		this.token = token;
	}
	
	@Override
	public void parseResponse(String response) throws Exception {
		// Parsed the same way as DesktopVerifyRequest: token first, then a long unboxed from Long
		// as time.
		Object[] res = StringUtil.resolver(response, String.class, long.class);
		try {
			responseHandle((String) res[0], (Long) res[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// token is sent as a String after the int channelID. Resolver errors in parseResponse
		// reach the caller.
		return StringUtil.build(useAlias?getAlias():getName(), channelID, token);
	}
	@Override
	public String getAlias() {
		return "vf";
	}
	@Override
	public String getName() {
		return "Verify";
	}

	/**
 * @param token token
 * @param time long值<br>
 */
public abstract void responseHandle(String token, long time);
}
