/*
 * Immutable pair from a "material" award string: incrementId first, then materialId. Both numbers
 * are required by the parser.
 */
package com.sg.award.data;

/**
 * 材料奖励：material:incrementId:materialId
 */
public class Material {
	private final int incrementId;
	private final int materialId;

	public Material(int incrementId, int materialId) {
		this.incrementId = incrementId;
		this.materialId = materialId;
	}

	public int getIncrementId() {
		return incrementId;
	}

	public int getMaterialId() {
		return materialId;
	}
}
