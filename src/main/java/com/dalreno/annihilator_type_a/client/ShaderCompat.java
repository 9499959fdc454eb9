/*
 * Chooses the render layer for effect textures by whether an Iris shader pack is in use.
 * isShaderPackActive caches a reflective Iris query in static fields and reruns it once more than
 * 2000 ms have passed. effectType returns an emissive translucent entity layer while a pack is
 * active and the energy swirl layer otherwise.
 */
package com.dalreno.annihilator_type_a.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * 光影模组兼容：通过 Iris API 探测光影启用状态,
 * 让各特效在启用光影时改用常规实体半透明渲染层。
 *
 * 通过反射探测 Iris,不会在非 Iris 环境下崩溃。
 */
public final class ShaderCompat {
	private ShaderCompat() {
	}

	private static Boolean shaderPackActive;
	private static long lastCheck;
	private static final long RECHECK_MS = 2000L;

	/** 当前是否启用了 Iris 光影包(结果缓存,每 2 秒重新探测)。 */
	public static boolean isShaderPackActive() {
		long now = System.currentTimeMillis();
		// Null means Iris has never been queried, so the first call always probes.
		if (shaderPackActive == null || now - lastCheck > RECHECK_MS) {
			lastCheck = now;
			shaderPackActive = queryIris();
		}
		return shaderPackActive;
	}

	private static boolean queryIris() {
		try {
			Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
			Object instance = irisApi.getMethod("getInstance").invoke(null);
			Object result = irisApi.getMethod("isShaderPackInUse").invoke(instance);
			// A non-Boolean result counts as inactive.
			return result instanceof Boolean b && b;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * 适配光影后的特效渲染层。
	 *
	 * 关光影(Iris 未启用)时:返回 {@code energySwirl}。
	 * 开光影时:返回半透明+自发光实体层。
	 */
	public static RenderType effectType(ResourceLocation texture) {
		return isShaderPackActive()
				? RenderType.entityTranslucentEmissive(texture, false)
				: RenderType.energySwirl(texture, 0F, 0F);
	}
}
