/*
 * Renders the GN001 entity with its baked model layer and one fixed texture, and scales the whole
 * model from its owner's size.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class Gn001Renderer extends MobRenderer<Gn001Entity, Gn001Model<Gn001Entity>> {
    public Gn001Renderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius in blocks.
        super(context, new Gn001Model<>(context.bakeLayer(Gn001Model.LAYER_GN)), 0.5f);
    }
    @Override
    public ResourceLocation getTextureLocation(Gn001Entity gn001Entity) {
        return ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "textures/entity/gn001/gn001.png");
    }

	@Override
    public void render(Gn001Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Without an owner the model keeps full size; otherwise it is a third
        // of the owner's scale.
        float scale = entity.getOwner() == null ? 1.0f : entity.getOwnerScale() / 3f;
        // Push and pop bracket the scale so it applies only to this entity and not to anything
        // drawn after it. For example, an owner scale of 1.5 gives 0.5, which draws the model at
        // half size.
        poseStack.pushPose();
		poseStack.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
