/*
 * Sends a command that locks or unlocks one equipment item, with a session, a serial and a
 * boolean. It then calls the no-argument handler, since the reply is empty.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 锁定/解锁装备<br>
 * 请求帧：<br>
 * d2-session-incrementId-isProtected<br>
 * session=用户会话id, long<br>
 * incrementId=装备序号, int<br>
 * isProtected=是否锁定, boolean<br>
 * 返回值：<br>
 * 无
 */
public abstract class EquipProtectRequest extends ClientBaseRequest {
	private long sessionId;
	private int incrementId;
	/**
	 * The boolean goes into the frame unchanged; true requests the lock and false its release.
	 */
	private boolean isProtected;

	public EquipProtectRequest(long sessionId, int incrementId, boolean isProtected) {
		this.sessionId = sessionId;
		this.incrementId = incrementId;
		this.isProtected = isProtected;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The result is unused, but this call must precede the handler so a bad reply stops
		// parseResponse with an exception.
		StringUtil.resolver(response);
		try {
			responseHandle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The flag is sent after the serial, so the field order is session, serial, flag.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, incrementId, isProtected);
	}

	@Override
	public String getAlias() {
		return "d2";
	}

	@Override
	public String getName() {
		return "EquipProtect";
	}

	public abstract void responseHandle();
}
