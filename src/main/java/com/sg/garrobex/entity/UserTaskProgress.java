/*
 * Turns a four-field, dollar-separated task-progress record into four integers, read by position.
 * Nothing changes them after construction.
 */
package com.sg.garrobex.entity;

/**
 * 任务进度: taskId$index$count$progress
 */
public class UserTaskProgress implements Entity {

	private int taskId; // 任务ID
	private int index; // 当前目标
	private int count; // 完成次数
	private int progress; // 进度

	public UserTaskProgress(String message) {
		// Fields are taken by index, so the order taskId, index, count, progress must match the
		// sender. A -1 limit keeps empty trailing fields.
		String[] messageSplit = message.split("[$]", -1);
		taskId = TypeConvertUtil.toInt(messageSplit[0]);
		index = TypeConvertUtil.toInt(messageSplit[1]);
		count = TypeConvertUtil.toInt(messageSplit[2]);
		progress = TypeConvertUtil.toInt(messageSplit[3]);
	}

	public int getTaskId() {
		return taskId;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}

	public int getProgress() {
		return progress;
	}
}
