/*
 * Turns server timestamps into day and week numbers, notifies listeners when those advance, and
 * drives per-frame timers. updateTime records the new time and calls every time listener. It then
 * calls daily listeners when the day number grows, and weekly listeners when the week number also
 * grows. Timers are stepped by an update service that is registered with GStage when the class
 * loads.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GStage;

import java.util.TimeZone;

public class GTimeManager {

	/**时差*/
	public static final int TIME_OFFSET = TimeZone.getTimeZone("GMT+8").getRawOffset() - 3*3600*1000;
	public static final int WEEK_OFFSET = 4;
	public static final int UPDATE_DAY = 2;
	public static final int UPDATE_HOUR = 3;
	public static final int DAY_TIME = 86400000;//一日的毫秒数
	private static long lastTime;
	private static Array<GTimeManager.TimeListener> timeListeners = new Array<TimeListener>();
	private static Array<DailyListener> dailyListeners = new Array<DailyListener>();
	private static Array<WeeklyListener> weeklyListeners = new Array<WeeklyListener>();
	private static Array<Timer> timers = new Array<Timer>();
	
	static{
		GStage.registerUpdateService("timeService", new GStage.GUpdateService() {
			@Override
			public boolean update(float dt) {
				// The passed delta is replaced by the graphics delta time before the timers are
				// stepped.
				dt = Gdx.graphics.getDeltaTime();
				for(Timer timer:timers){
					timer.updateTimer(dt);
				}
				return false;
			}
		});
	}
	
	public static void updateTime(long curTime){
		checkTime(curTime);
	}

	public static long getDay(long curTime){
		// Example: a curTime of zero gives TIME_OFFSET/86400000, which is day 0 because the
		// five-hour offset is less than a day.
		return (TIME_OFFSET + curTime)/86400000;
	}

	public static long getLastDay(){
		return (TIME_OFFSET + lastTime)/86400000;
	}
	
	private static void checkTime(long curTime){

		long curDay = getDay(curTime);
		long lastDay = getLastDay();

		// A lastTime of zero marks the first call: the time is recorded and time listeners run,
		// but no daily or weekly event fires.
		boolean isFirst = lastTime == 0;
		lastTime = curTime;
		
		for(TimeListener listener:timeListeners){
			listener.updateServerTime();
		}

		// A time on the same day as the last one, or an earlier day, stops here. A jump of several
		// days fires daily listeners only once.
		if(isFirst || curDay<=lastDay ){
			return;
		}

		for(DailyListener listener:dailyListeners){
			listener.updateDaily();
		}

		// Weeks are day numbers shifted by WEEK_OFFSET and divided by 7: day 2 is week 0 and day 3
		// is week 1, so moving from day 2 to day 3 fires the weekly listeners.
		long curWeek = (WEEK_OFFSET + curDay)/7;
		long lastWeek = (WEEK_OFFSET + lastDay)/7;

		if(curWeek <= lastWeek){
			return;
		}

		for(WeeklyListener listener:weeklyListeners){
			listener.updateWeekly();
		}
	}

	public static void addTimeListener(TimeListener listener){
		// Null listeners are ignored; the same listener added twice is stored twice and called
		// twice.
		if(listener != null){
			timeListeners.add(listener);
		}
	}

	public static void addDailyListener(DailyListener listener){
		if(listener != null){
			dailyListeners.add(listener);
		}
	}

	public static void addWeeklyListener(WeeklyListener listener){
		if(listener != null){
			weeklyListeners.add(listener);
		}
	}
	
	public static void addTimer(Timer listener){
		if(listener != null){
			timers.add(listener);
		}
	}

	public static void removeTimeListener(TimeListener listener){
		timeListeners.removeValue(listener, true);
	}
	
	public static void removeDailyListener(DailyListener listener){
		dailyListeners.removeValue(listener, true);
	}

	public static void removeWeeklyListener(WeeklyListener listener){
		weeklyListeners.removeValue(listener, true);
	}

	/**
	 * 获取本地时间
	 */
	@Deprecated
	public static long getCurTime(){
		// Adds the five-hour shift used by getDay to the device clock rather than to server time.
		return System.currentTimeMillis() + TIME_OFFSET;
	}
	
	@Deprecated
	public static void setLastTime(long lastTime){
		GTimeManager.lastTime = lastTime;
	}
	
	public static long getLastTime(){
		return lastTime;
	}
	
	public interface TimeListener{
		
		public void updateServerTime();
		
	}
	
	public interface DailyListener{

		public void updateDaily();

	}
	
	public interface WeeklyListener{

		public void updateWeekly();

	}

	public interface Timer{

		/**
		 * 用于构造时钟，运行环境为游戏主循环
		 */
		void updateTimer(float delta);
	}
}
