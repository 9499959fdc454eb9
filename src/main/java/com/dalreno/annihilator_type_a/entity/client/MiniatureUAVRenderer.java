/*
 * Renders the miniature UAV with its baked model and a fixed texture, scaled by a base size, by
 * its owner's scale and by its own size multiplier.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MiniatureUAVRenderer extends MobRenderer<MiniatureUAVEntity, MiniatureUAVModel<MiniatureUAVEntity>> {
    public MiniatureUAVRenderer(EntityRendererProvider.Context context) {
        // 0.25 is the shadow radius, half that of the GN001 renderer.
        super(context, new MiniatureUAVModel<>(context.bakeLayer(MiniatureUAVModel.LAYER_LOCATION)), 0.25f);
    }

    @Override
    public ResourceLocation getTextureLocation(MiniatureUAVEntity miniatureUAVEntity) {
        return ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "textures/entity/miniature_uav/miniature_uav_java.png");
    }

	@Override
    public void render(MiniatureUAVEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Base size, scaled by the owner's size and the drone's size multiplier.
        final float BASE_MINIATUSE_SIZE = 0.55f;
        // For example, an owner scale of 2 and a multiplier of 1.5 give 0.55 * 2 * 1.5 = 1.65. A
        // zero in either factor shrinks the model to nothing.
        float scale = BASE_MINIATUSE_SIZE * entity.getOwnerScale() * entity.getSizeMultiplier();
        // Push and pop keep the scale from reaching anything rendered after this entity.
        poseStack.pushPose();
		poseStack.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
