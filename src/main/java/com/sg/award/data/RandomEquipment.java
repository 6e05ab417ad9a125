/*
 * Immutable holder of the pool id a "randomequip" award string carries.
 */
package com.sg.award.data;

/**
 * 随机装备奖励：randomequip:poolId
 */
public class RandomEquipment {
	private final int poolId;

	public RandomEquipment(int poolId) {
		this.poolId = poolId;
	}

	public int getPoolId() {
		return poolId;
	}
}
