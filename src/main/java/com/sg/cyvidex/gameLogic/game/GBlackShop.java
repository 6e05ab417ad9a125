package com.sg.cyvidex.gameLogic.game;

import com.sg.garrobex.entity.UserShop;

/**
 * The black-market shop as the server last sent it: bought slots, refreshes left today, the next
 * automatic refresh and the closing time (server ms, compared with GTimeManager.getLastTime()).
 */
public class GBlackShop {
	private int buyStatus;
	private int refreshLeft;
	private long refreshTime;
	private long endTime;
	private boolean show;

	public void update(UserShop data) {
		buyStatus = data.getBuyStatus();
		refreshLeft = data.getRefreshLeft();
		refreshTime = data.getRefreshTime().getTime();
		endTime = data.getEndTime().getTime();
		// A shop still open at login shows without a new push.
		show = getShowTimeLeft() > 0;
	}

	/** The server pushed an opened shop. */
	public void shopShow() {
		show = true;
	}

	public boolean isShow() {
		return show && getShowTimeLeft() > 0;
	}

	public int getRefreshLeft() {
		return refreshLeft;
	}

	/** Whether slot 0..5 is already bought (bit slot of the status). */
	public boolean getBuyStatus(int slot) {
		return (buyStatus >> slot & 1) == 1;
	}

	/** ms until the goods refresh by themselves. */
	public long getRefreshTimeLeft() {
		return Math.max(0, refreshTime - GTimeManager.getLastTime());
	}

	/** ms until the shop closes. */
	public long getShowTimeLeft() {
		return Math.max(0, endTime - GTimeManager.getLastTime());
	}
}
