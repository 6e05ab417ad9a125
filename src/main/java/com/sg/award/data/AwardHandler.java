package com.sg.award.data;

/**
 * 处理一种奖励数据，由 AwardDataManager.registAwardHandler 按数据类注册。
 */
public interface AwardHandler<T> {
	void awardHandle(T data);
}
