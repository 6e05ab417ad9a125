/*
 * Builds the story-settlement frame from the session, the rank and four int results. It parses a
 * reply of an array, an int and two strings for responseHandle. StringUtil returns the int boxed
 * as an Integer, and the call unboxes it.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 主线结算<br>
 * 请求帧：<br>
 * k3-session-rankId-consumeInsurance-resurrectTime-rankStar-rankScore<br>
 * session=用户会话id, long<br>
 * rankId=关卡id, byte<br>
 * consumeInsurance=消耗的护身符, int<br>
 * resurrectTime=复活次数, int<br>
 * rankStar=星级，0 为失败, int<br>
 * rankScore=积分, int<br>
 * 返回值：<br>
 * [awards]-getGoldCount-userEndlessGoods-userData
 */
public abstract class StoryResultRequest extends ClientBaseRequest {
	private long sessionId;
	private byte rankId;
	private int consumeInsurance;
	private int resurrectTime;
	private int rankStar;
	private int rankScore;

	public StoryResultRequest(long sessionId, byte rankId, int consumeInsurance, int resurrectTime, int rankStar, int rankScore) {
		this.sessionId = sessionId;
		this.rankId = rankId;
		this.consumeInsurance = consumeInsurance;
		this.resurrectTime = resurrectTime;
		this.rankStar = rankStar;
		this.rankScore = rankScore;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// A non-numeric second field makes Integer.valueOf throw NumberFormatException here. That
		// exception leaves parseResponse instead of reaching the catch.
		Object[] res = StringUtil.resolver(response, String[].class, int.class, String.class, String.class);
		try {
			responseHandle((String[]) res[0], (Integer) res[1], (String) res[2], (String) res[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The fields are written in the order of the frame documented above, each one joined by a
		// dash and escaped.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, rankId, consumeInsurance, resurrectTime, rankStar, rankScore);
	}

	@Override
	public String getAlias() {
		return "k3";
	}

	@Override
	public String getName() {
		return "StoryResult";
	}

	public abstract void responseHandle(String[] awards, int getGoldCount, String userEndlessGoods, String userData);
}
