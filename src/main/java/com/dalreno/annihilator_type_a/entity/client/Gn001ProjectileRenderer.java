/*
 * Renderer for the GN-001 projectile that draws nothing. render is overridden with an empty body
 * and doesn't call the superclass, so nothing from the base render method runs.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.entity.custom.Gn001Projectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * GN-001 投射物渲染器。
 *
 * <p>当前为空渲染器，不绘制任何内容。
 */
public class Gn001ProjectileRenderer extends EntityRenderer<Gn001Projectile> {

    public Gn001ProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Gn001Projectile entity) {
        // No texture is returned, since render never draws anything that would use one.
        return null;
    }

    @Override
    public void render(Gn001Projectile entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 投射物不渲染实体模型
    }
}
