/*
 * Requests the configuration descriptor with no parameters at all. It resolves the eight reply
 * fields into two ints and six strings and passes them, in order, to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 取配置：配置包、公告及验证服务器地址<br>
 * 请求帧：<br>
 * cf<br>
 * 返回值：<br>
 * configVersionCode-configVersionName-configUrl-md5-server-noticeVersionCode-noticeVersionName-noticeUrl
 */
public abstract class ConfigRequest extends ClientBaseRequest {
	public ConfigRequest() {
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The int fields are at positions 0 and 5, the config and notice version codes. Every
		// other position is a String. The order must match the reply exactly, because the handler
		// below casts by index.
		Object[] res = StringUtil.resolver(response,
				int.class, String.class, String.class, String.class, String.class, int.class,
				String.class, String.class);
		try {
			// The int.class results come back as Integer objects, which the casts unbox for the
			// int parameters.
			responseHandle((Integer) res[0], (String) res[1], (String) res[2], (String) res[3],
					(String) res[4], (Integer) res[5], (String) res[6], (String) res[7]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// There is no session id, so the frame is only the command name or its alias.
		return StringUtil.build(useAlias ? getAlias() : getName());
	}

	@Override
	public String getAlias() {
		return "cf";
	}

	@Override
	public String getName() {
		return "Config";
	}

	public abstract void responseHandle(int configVersionCode, String configVersionName, String configUrl, String md5,
			String server, int noticeVersionCode, String noticeVersionName, String noticeUrl);
}
