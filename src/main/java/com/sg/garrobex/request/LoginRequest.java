/*
 * Sends the login command with a session id and resolves the large reply into the player's full
 * starting state. Seven list fields and thirteen record strings sit between an int user id at the
 * start and an int friends ranking at the end. The subclass handler receives them in reply order.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 登录<br>
 * 请求帧：<br>
 * lg-session<br>
 * session=用户会话id, long<br>
 * 返回值：<br>
 * userId-[userTaskProgress]-[userDepotEquipment]-[userDepotResource]-[userDepotMaterial]-[userStoryPattern]-[userTeamer]-[userMail]-userPlaneShopStatus-userDayStatistics-userEndlessGoods-userEquipment-userEndless-userSign25-userSign7-userStory-userData-userVip-userActive-userShop-userMedal-friendsRanking
 */
public abstract class LoginRequest extends ClientBaseRequest {
	private long sessionId;

	public LoginRequest(long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// The layout is an int at index 0, String[] at indices 1 to 7, String at 8 to 20, and an
		// int at 21, giving 22 types in all. The handler below casts by these exact indices, so
		// changing any type or its position means updating both lists and the abstract signature
		// together.
		Object[] res = StringUtil.resolver(response,
				int.class, String[].class, String[].class, String[].class, String[].class, String[].class,
				String[].class, String[].class, String.class, String.class, String.class, String.class,
				String.class, String.class, String.class, String.class, String.class, String.class,
				String.class, String.class, String.class, int.class);
		try {
			// Indices 0 and 21 are unboxed from Integer. Every cast must agree with the resolver
			// type at the same index, or a ClassCastException is thrown inside the try and only
			// printed.
			responseHandle((Integer) res[0], (String[]) res[1], (String[]) res[2], (String[]) res[3],
					(String[]) res[4], (String[]) res[5], (String[]) res[6], (String[]) res[7],
					(String) res[8], (String) res[9], (String) res[10], (String) res[11],
					(String) res[12], (String) res[13], (String) res[14], (String) res[15],
					(String) res[16], (String) res[17], (String) res[18], (String) res[19],
					(String) res[20], (Integer) res[21]);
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
		return "lg";
	}

	@Override
	public String getName() {
		return "Login";
	}

	/**
	 * The parameter order mirrors the resolver list. For example, userSign7 is res[14] and
	 * userStory is res[15].
	 */
	public abstract void responseHandle(int userId, String[] userTaskProgress, String[] userDepotEquipment, String[] userDepotResource,
			String[] userDepotMaterial, String[] userStoryPattern, String[] userTeamer, String[] userMail,
			String userPlaneShopStatus, String userDayStatistics, String userEndlessGoods, String userEquipment,
			String userEndless, String userSign25, String userSign7, String userStory,
			String userData, String userVip, String userActive, String userShop,
			String userMedal, int friendsRanking);
}
