// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Poses the model from the entity (body and head turn, limb swing, age) and sends it to the buffer
 * of the model's render type, as the game does; the stand-in buffers only count vertices.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;

    /**
     * The shadow radius argument is ignored here, while the game's renderer stores it as the
     * shadow size.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        float bodyRot = rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        float headRot = rotLerp(partialTicks, entity.yHeadRotO, entity.yHeadRot);
        float netHeadYaw = wrapDegrees(headRot - bodyRot);
        float headPitch = entity.xRotO + (entity.getXRot() - entity.xRotO) * partialTicks;
        float bob = getBob(entity, partialTicks);
        setupRotations(entity, poseStack, bob, bodyRot, partialTicks);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, poseStack, partialTicks);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        float limbSwingAmount = 0.0F;
        float limbSwing = 0.0F;
        // Unlike the game, a baby's limb swing position is not tripled, and a riding entity is not
        // given the sitting pose or its adjusted head yaw.
        if (entity.isAlive()) {
            limbSwingAmount = Math.min(entity.walkAnimation.speed(partialTicks), 1.0F);
            limbSwing = entity.walkAnimation.position(partialTicks);
        }
        model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTicks);
        model.setupAnim(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, headPitch);
        // Always asks for a visible, opaque, non-glowing body, and no render layers run after the
        // model; the game checks invisibility and glowing, can pick an outline type for a hidden
        // glowing body, and draws its layers such as armour and held items.
        RenderType renderType = getRenderType(entity, true, false, false);
        if (renderType != null) {
            VertexConsumer consumer = buffer.getBuffer(renderType);
            int overlay = getOverlayCoords(entity, getWhiteOverlayProgress(entity, partialTicks));
            model.renderToBuffer(poseStack, consumer, packedLight, overlay, -1);
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Nullable
    protected RenderType getRenderType(T livingEntity, boolean bodyVisible, boolean translucent, boolean glowing) {
        if (translucent) {
            return RenderType.itemEntityTranslucentCull(getTextureLocation(livingEntity));
        }
        return bodyVisible ? model.renderType(getTextureLocation(livingEntity)) : null;
    }

    public static int getOverlayCoords(LivingEntity livingEntity, float u) {
        return OverlayTexture.pack(OverlayTexture.u(u), OverlayTexture.v(livingEntity.hurtTime > 0 || livingEntity.deathTime > 0));
    }

    protected float getWhiteOverlayProgress(T livingEntity, float partialTicks) {
        return 0.0F;
    }

    /**
     * Only the body yaw and the death fall are applied here; the game also turns freezing,
     * sleeping, spinning and upside-down-named entities.
     */
    protected void setupRotations(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - yBodyRot));
        if (entity.deathTime > 0) {
            float fall = ((float) entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F;
            fall = (float) Math.sqrt(fall);
            if (fall > 1.0F) {
                fall = 1.0F;
            }
            poseStack.mulPose(Axis.ZP.rotationDegrees(fall * 90.0F));
        }
    }

    protected float getBob(T livingBase, float partialTick) {
        return (float) livingBase.tickCount + partialTick;
    }

    protected void scale(T livingEntity, PoseStack poseStack, float partialTickTime) {
    }

    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    private static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }
}
