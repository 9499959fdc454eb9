/*
 * Client-side store for each copyable skill's health cost and overload length, written by update
 * and read by MimeticRewriteScreen for every card's cost line. Values start at built-in defaults.
 * update swaps any non-positive cost back to its default and clamps negative tick counts to zero.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;

public final class MimeticCostCache {
	private static float railgunCost = 0.15F;
	private static int railgunOverload = 80;
	private static float skiesCost = 0.4F;
	private static int skiesOverload = 200;
	private static float bolgCost = 0.2F;
	private static int bolgOverload = 120;

	private MimeticCostCache() {
	}

	public static void update(float railgunHealthCost, int railgunOverloadTicks,
			float skiesHealthCost, int skiesOverloadTicks,
			float bolgHealthCost, int bolgOverloadTicks) {
		railgunCost = railgunHealthCost > 0F ? railgunHealthCost : 0.15F;
		railgunOverload = Math.max(0, railgunOverloadTicks);
		skiesCost = skiesHealthCost > 0F ? skiesHealthCost : 0.4F;
		skiesOverload = Math.max(0, skiesOverloadTicks);
		bolgCost = bolgHealthCost > 0F ? bolgHealthCost : 0.2F;
		bolgOverload = Math.max(0, bolgOverloadTicks);
	}

	/**
	 * A path matching neither RAILGUN nor GAE_BOLG falls through to the skies value, and so does
	 * null; overloadTicks matches paths the same way.
	 */
	public static float healthCost(String copiedPath) {
		if (MimeticSkills.RAILGUN.getPath().equals(copiedPath)) {
			return railgunCost;
		}
		if (MimeticSkills.GAE_BOLG.getPath().equals(copiedPath)) {
			return bolgCost;
		}
		return skiesCost;
	}

	public static int overloadTicks(String copiedPath) {
		if (MimeticSkills.RAILGUN.getPath().equals(copiedPath)) {
			return railgunOverload;
		}
		if (MimeticSkills.GAE_BOLG.getPath().equals(copiedPath)) {
			return bolgOverload;
		}
		return skiesOverload;
	}
}
