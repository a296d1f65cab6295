/*
 * Exposes fixed GPGPU limits as strings through instance getters that all read class-wide static
 * fields, so every instance returns the same values.
 */
package com.calvolio.gpgpu.model;

/**
 * GPGPUConfiguration class
 * 
 * This class holds configuration settings for the GPGPU.
 * 
 */
public class GPGPUConfiguration {
	/**
	 * Static and not final, so reassigning one inside this class would change what every instance
	 * returns.
	 */
	private static String MAX_WARPS = "24";
	private static String WARP_SIZE = "32";
	private static String MAX_VGPR = "512";
	private static String MAX_CTAS = "8";
	private static String SHARED_SIZE = "16384";

	/**
	 * Values come back as strings, so callers must parse them before doing arithmetic.
	 */
	public String getMaxWarps() {
		return MAX_WARPS;
	}

	public String getWarpSize() {
		return WARP_SIZE;
	}

	public String getMaxVGPR() {
		return MAX_VGPR;
	}

	public String getMaxCTAS() {
		return MAX_CTAS;
	}

	public String getSharedSize() {
		return SHARED_SIZE;
	}
}
