/*
 * Loads task definitions from five JSON files, one per task type, into a static map keyed by id,
 * and keeps each task's progress as reported by the server. initTask registers an HttpClient
 * handler. Each UserTaskProgress it receives is routed by task id to its instance, which stores
 * the count, goal index and progress, fires the completion listener and recomputes the per-type
 * count of completable tasks. Each task has a chain of goals: index picks the current goal. Once
 * count reaches countMax the task is finished, and its text and awards come from the last goal.
 * initTask must run before any lookup, since the map starts empty.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.garrobex.HttpClient;
import com.sg.garrobex.entity.UserTaskProgress;
import com.sg.zalteZo.request.StringUtil;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Item;

import java.util.HashMap;

public class GTask {

	/**
	 * Shared by every task; set through setCompleteListener and called from the instance update
	 * whenever a task reports 100% progress.
	 */
	private static TaskCompleteListener completeListener;
	
	/**
	 * 任务类型
	 */
	public static final byte
	TYPE_DALIY = 0,
	TYPE_ACHIEVE = 1,
	TYPE_CAMPAIGN = 2,//限时活动任务
	TYPE_ACTIVE = 3,//活跃度任务
	TYPE_TEACH = 4//教学任务
	;
	
	/**
	 * Keyed by task id across all types; load puts into it, so an id repeated in any file replaces
	 * the earlier task.
	 */
	private static HashMap<Integer,GTask> taskMap = new HashMap<Integer,GTask>();
	/**
	 * Holds the number of completable tasks per type, indexed by the type constant. It has slots
	 * for every type constant.
	 */
	private static int[] completeCount = new int[TYPE_TEACH + 1];
	
	/**
	 * Loads every type file, then registers a handler so each UserTaskProgress entity received by
	 * HttpClient is passed to the static update.
	 */
	public static void initTask(){
		load("daily", TYPE_DALIY);
		load("achievement", TYPE_ACHIEVE);
		load("temp", TYPE_CAMPAIGN);
		load("liveness", TYPE_ACTIVE);
		load("teach", TYPE_TEACH);
		
		HttpClient.registUpdateEntity(UserTaskProgress.class, new HttpClient.UpdateEntity<UserTaskProgress>() {
			@Override
			public void update(UserTaskProgress entity) {
				GTask.update(entity);
			}
		});
	}
	
	public static void resetTask(){
		for(GTask task:taskMap.values()){
			task.reset();
		}
	}
	
	public static void setCompleteListener(TaskCompleteListener listener){
		completeListener = listener;
	}
	
	public static void update(UserTaskProgress entity){
		// Entities whose task id is not in the map are ignored.
		GTask task = getTask(entity.getTaskId());
		if(task!=null){
			task.update(entity.getCount(), entity.getIndex(), entity.getProgress());
		}
	}
	
	private int id;
	private byte type;
	private int countMax;
	private TaskGoal[] goals;
	
	private int index;
	private int curProgress;
	private int count;
	
	public int getId(){
		return id;
	}
	
	/**
	 * Clears this task's progress and also zeroes the completable count of every type, so after
	 * resetTask all counts stay at zero until new updates arrive.
	 */
	public void reset(){
		index = 0;
		curProgress = 0;
		count = 0;
		
		for(int i=0;i<completeCount.length;i++){
			completeCount[i] = 0;
		}
	}
	
	private void update(int count,int index,int curProgress){
		this.index = index;
		this.curProgress = curProgress;
		this.count = count;
		
		// Fires on every update that leaves progress at 100%, including repeated updates of a task
		// that was already complete.
		if(completeListener!=null && isComplete()){
			completeListener.taskComplete(this);
		}
		
		// Recomputed after the new state is stored, so the count includes this task's change.
		updateCompleteTaskCount(type);
	}
	
	/**
	 * 获取指定类型中未结束的任务
	 */
	public static Array<GTask> getCurTask(byte type) {
		Array<GTask> tasks = new Array<GTask>();

		for(GTask task:taskMap.values()){
			if(task.getType() == type && !task.isFinish()){
				tasks.add(task);
			}
		}

		return tasks;
	}
	
	/**
	 * 获取指定类型的全部任务
	 */
	public static Array<GTask> getAllTask(byte type) {
		Array<GTask> tasks = new Array<GTask>();

		for(GTask task:taskMap.values()){
			if(task.getType() == type){
				tasks.add(task);
			}
		}

		return tasks;
	}
	
	/**
	 * 获取可完成任务数量
	 */
	public static int getCompleteTaskCount(byte type){
		return completeCount[type];
	}
	
	public static int getCompleteTaskCount(){
		int count = 0;
		
		for(int c:completeCount){
			count += c;
		}
		
		return count;
	}
	
	public static void updateActiveAward(){
		completeCount[TYPE_ACTIVE] = GUserData.getUserData().getActiveAwardCount();
	}
	
	/**
	 * Counts complete tasks only for the daily, achievement and campaign types; the active slot is
	 * set by updateActiveAward, and the teach slot changes only through reset.
	 */
	private static void updateCompleteTaskCount(byte type){
		int count = 0;
		switch (type) {
		case TYPE_DALIY:
		case TYPE_ACHIEVE:
		case TYPE_CAMPAIGN:
			for(GTask task:taskMap.values()){
				if(task.getType() == type && task.isComplete()){
					count++;
				}
			}

			completeCount[type] = count;
			break;
		}
	}
	
	public boolean isFinish(){
		// Example: countMax 3 and count 3 means finished, after which getProgress returns 0 and
		// title, description and awards come from the last goal.
		return count>=countMax;
	}
	
	/**
	 * 判断当前进度是否已完成
	 */
	public boolean isComplete(){
		return getProgress()==100;
	}
	
	public byte getType(){
		return type;
	}
	
	public int getCount(){
		return count;
	}
	
	public int getCountMax(){
		return countMax;
	}
	
	public String getAwards(){
		// While the task is unfinished, index must point inside goals.
		return isFinish()?goals[goals.length - 1].awards:goals[index].awards;
	}
	
	public Item getAwardsItem(){
		return getAwardsItems().get(0);
	}
	
	public Array<Item> getAwardsItems(){
		String awards = getAwards();

		Array<Item> list = new Array<Item>();
		if(awards!=null){
			String[] itemDatas = new String[0];
			// On a parse failure the stack trace is printed and the empty array is passed on, so
			// parseAward still runs.
			try {
				itemDatas = (String[])StringUtil.resolver(awards, String[].class)[0];

			} catch (Exception e) {
				e.printStackTrace();
			}

			list = GameAward.parseAward(itemDatas);
		}
		
		return list;
	}
	
	public int getProgress(){
		// Gives the percentage of the current goal, truncated and capped at 100: curProgress 2
		// with max 3 gives 66, and 5 with max 4 gives 125, capped to 100. A goal max of 0 gives 0,
		// so such a goal never counts as complete.
		return !isFinish() && goals[index].max!=0?Math.min(curProgress*100/goals[index].max, 100):0;
	}
	
	public int getGoalMax(){
		// Unlike getProgress, this also checks index against the goal count and returns 0 when
		// index is past the end.
		return !isFinish() && index<goals.length?goals[index].max:0;
	}
	
	public String getTitle(){
		return isFinish()?goals[goals.length - 1].title:goals[index].title;
	}
	
	public String getDiscription(){
		return isFinish()?goals[goals.length - 1].discription:goals[index].discription;
	}
	
	public static GTask getTask(int id){
		return taskMap.get(id);
	}
	
	private static GTask[] load(String file,byte type){
		// The path is GRes.getTaskPath plus the json suffix. The root is read as an array of task
		// objects, each with id, count and a goal array of objects holding awards, title,
		// discription and max.
		file = GRes.getTaskPath(file)+".json";
		FileHandle fileHandle = GRes.openFileHandle(file);
		JsonReader jsonReader = new JsonReader();
		JsonValue datas = jsonReader.parse(fileHandle);

		int len = datas.size;
		GTask[] tasks = new GTask[len];
		for(int i=0;i<len;i++){
			JsonValue data = datas.get(i);

			GTask task = new GTask();
			tasks[i] = task;

			task.type = type;
			task.id = data.getInt("id");
			taskMap.put(task.id, task);
			task.countMax = data.getInt("count");
			JsonValue goalDatas = data.get("goal");

			int len2 = goalDatas.size;
			task.goals = new TaskGoal[len2];
			for(int j=0;j<len2;j++){
				TaskGoal goal = new TaskGoal();
				task.goals[j] = goal;

				JsonValue goalData = goalDatas.get(j);

				goal.awards = goalData.getString("awards");
				goal.title = goalData.getString("title");
				goal.discription = goalData.getString("discription");
				goal.max = goalData.getInt("max");
			}
		}
		// initTask does not use the returned array; tasks are reached through taskMap.
		return tasks;
	}
	
	/**
	 * One step of a task's goal chain, filled from a goal object in the JSON file.
	 */
	private static class TaskGoal{
		private String awards;
		private String title;
		private String discription;
		private int max;
	}
	
	public interface TaskCompleteListener{
		/**
		 * 任务完成回调
		 */
		void taskComplete(GTask task);
	}
}
