/*
 * Sends the endless-mode result with insurance used, resurrect count, score and a box-type array.
 * It resolves a six-field reply and hands it to the subclass.
 */
package com.sg.garrobex.request;

import com.sg.zalteZo.request.StringUtil;

/**
 * 秒世界结算<br>
 * 请求帧：<br>
 * e3-session-consumeInsurance-resurrectTime-score-[boxType]<br>
 * session=用户会话id, long<br>
 * consumeInsurance=消耗的护身符, int<br>
 * resurrectTime=复活次数, int<br>
 * score=分数, int<br>
 * boxType=宝箱, int[]<br>
 * 返回值：<br>
 * [awards]-getGoldCount-userData-userEndlessGoods-userEndless-userDayStatistics
 */
public abstract class EndlessResultRequest extends ClientBaseRequest {
	private long sessionId;
	private int consumeInsurance;
	private int resurrectTime;
	private int score;
	/**
	 * The array is kept by reference and read only when toRequest runs.
	 */
	private int[] boxType;

	public EndlessResultRequest(long sessionId, int consumeInsurance, int resurrectTime, int score, int[] boxType) {
		this.sessionId = sessionId;
		this.consumeInsurance = consumeInsurance;
		this.resurrectTime = resurrectTime;
		this.score = score;
		this.boxType = boxType;
	}

	@Override
	public void parseResponse(String response) throws Exception {
		// Position 0 is an award array and position 1 an int gold count. Positions 2 to 5 are
		// strings: user data, endless goods, endless state and daily statistics. Adding or
		// reordering a type shifts every later index used below.
		Object[] res = StringUtil.resolver(response, String[].class, int.class, String.class, String.class, String.class, String.class);
		try {
			// res[1] is an Integer here and is unboxed for getGoldCount. A null there would throw
			// inside the try and only be printed.
			responseHandle((String[]) res[0], (Integer) res[1], (String) res[2], (String) res[3], (String) res[4], (String) res[5]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toRequest() {
		// The frame is the session, the three int counters and then the box array. This order must
		// match the layout the server expects.
		return StringUtil.build(useAlias ? getAlias() : getName(), sessionId, consumeInsurance, resurrectTime, score, boxType);
	}

	@Override
	public String getAlias() {
		return "e3";
	}

	@Override
	public String getName() {
		return "EndlessResult";
	}

	public abstract void responseHandle(String[] awards, int getGoldCount, String userData, String userEndlessGoods, String userEndless, String userDayStatistics);
}
