/*
 * Immutable pair from a "resource" award string: resourceId first, amount second. Both are
 * required by the parser.
 */
package com.sg.award.data;

/**
 * 资源奖励：resource:resourceId:amount
 */
public class Resource {
	private final int resourceId;
	private final int amount;

	public Resource(int resourceId, int amount) {
		this.resourceId = resourceId;
		this.amount = amount;
	}

	public int getResourceId() {
		return resourceId;
	}

	public int getAmount() {
		return amount;
	}
}
