/*
 * Builds and animates the client-side model of the miniature UAV. createBodyLayer bakes one part,
 * with all of its boxes, into a layer, and a single model instance then poses that part for each
 * entity it draws. setupAnim resets every part and applies a flying animation timed from the
 * entity's age. While the entity reports that it is attacking, it also applies an attack animation
 * timed by a per-entity AnimationState found by UUID. The part tree and the scratch vector are
 * shared across entities, so a pose is correct only when setupAnim runs for an entity just before
 * renderToBuffer draws it.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AnimationState;

import org.joml.Vector3f;

/**
 * The bound on T lets setupAnim call isAttacking on the entity without a cast. HierarchicalModel
 * supplies the animation helpers, which find parts beneath root().
 */
public class MiniatureUAVModel<T extends MiniatureUAVEntity> extends HierarchicalModel<T> {
    /**
     * Key under which the layer from createBodyLayer is registered and later baked into the
     * ModelPart passed to the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "miniature_uav_model"), "main");
    private final ModelPart root;
    /**
     * Scratch vector passed to every KeyframeAnimations.animate call, which overwrites it for each
     * keyframe it samples. Reusing it avoids allocating a vector per channel per frame.
     */
    private final Vector3f animationVecCache = new Vector3f();
    /**
     * Holds one AnimationState per entity, keyed by UUID. A single model instance serves all UAVs,
     * and a shared state would make them all start and stop attacking together. Keys are the
     * entity's own UUID instance held weakly, so an entry goes away once its entity is no longer
     * referenced.
     */
    private final Map<UUID, AnimationState> attackStates = new WeakHashMap<>();

    /**
     * Receives the baked tree whose root holds the single child built in createBodyLayer. It is
     * kept as is and returned by root(), so rendering and animation both work on these same part
     * instances.
     */
    public MiniatureUAVModel(ModelPart root) {
        this.root = root;
    }

    /**
     * All boxes belong to one child named "miniatureUAV", so an animation can move the body only
     * as a whole. KeyframeAnimations looks parts up by name, and a channel must use this name to
     * reach the body. Box corners are relative to the part pivot given by PartPose.offset at the
     * end. Each CubeDeformation grows a box by that amount on every side, or shrinks it when
     * negative. The tiny distinct values keep faces of overlapping boxes out of the same plane.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Each texOffs sets the top-left texel of the next box's UV layout in the 128 by 128
        // texture. Moving a box or changing its size without updating its offset makes it sample
        // the wrong pixels.
        partdefinition.addOrReplaceChild("miniatureUAV", CubeListBuilder.create().texOffs(0, 0).addBox(-3.754F, -0.0493F, -10.2554F, 8.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
                .texOffs(0, 77).addBox(4.527F, -0.0143F, -6.7814F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.006F))
                .texOffs(78, 24).addBox(-7.025F, -0.0143F, -6.7814F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(66, 42).addBox(4.229F, -0.0143F, -5.2374F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.004F))
                .texOffs(60, 53).addBox(-9.746F, -0.0143F, -5.2374F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.004F))
                .texOffs(60, 45).addBox(3.773F, -0.0143F, -4.4654F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.003F))
                .texOffs(60, 47).addBox(-11.746F, -0.0143F, -4.4654F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.003F))
                .texOffs(0, 60).addBox(3.931F, -0.0143F, -3.6934F, 9.0F, 1.0F, 1.0F, new CubeDeformation(0.002F))
                .texOffs(20, 60).addBox(-12.746F, -0.0143F, -3.6934F, 9.0F, 1.0F, 1.0F, new CubeDeformation(0.002F))
                .texOffs(36, 56).addBox(3.896F, -0.0143F, -2.9214F, 10.0F, 1.0F, 1.0F, new CubeDeformation(0.001F))
                .texOffs(36, 58).addBox(-13.746F, -0.0143F, -2.9214F, 10.0F, 1.0F, 1.0F, new CubeDeformation(0.001F))
                .texOffs(46, 11).addBox(4.168F, -0.0143F, -2.1494F, 10.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(46, 15).addBox(-13.746F, -0.0143F, -2.1494F, 10.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(78, 44).addBox(-5.746F, -0.0143F, 0.8316F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(78, 46).addBox(4.176F, -0.0143F, 0.8316F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(78, 30).addBox(6.141F, -0.0143F, 0.8316F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(78, 33).addBox(-6.676F, -0.0143F, 0.8316F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(52, 65).addBox(7.878F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(12, 66).addBox(-8.413F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(64, 74).addBox(14.14F, -0.0143F, -1.3774F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(72, 74).addBox(-14.668F, -0.0143F, -1.3774F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(36, 68).addBox(12.896F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(42, 76).addBox(-13.424F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(60, 78).addBox(11.352F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(64, 78).addBox(-11.88F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(68, 78).addBox(9.615F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(72, 78).addBox(-10.143F, -0.0143F, 0.8316F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(10, 74).addBox(4.071F, -0.0143F, -6.0094F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.005F))
                .texOffs(0, 51).addBox(-8.413F, 0.7577F, -7.3604F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
                .texOffs(18, 51).addBox(7.771F, 0.7577F, -7.3604F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
                .texOffs(22, 74).addBox(-8.746F, -0.0143F, -6.0094F, 5.0F, 1.0F, 1.0F, new CubeDeformation(0.005F))
                .texOffs(16, 62).addBox(4.211F, -0.0143F, 4.7986F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .texOffs(28, 62).addBox(-4.746F, -0.0143F, 4.7986F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
                .texOffs(70, 19).addBox(5.176F, -0.0143F, 5.5706F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(36, 71).addBox(-5.711F, -0.0143F, 5.5706F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(0, 72).addBox(6.134F, -0.0143F, 6.1496F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(72, 10).addBox(-6.676F, -0.0143F, 6.1496F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(56, 74).addBox(7.092F, -0.0143F, 6.7286F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(10, 76).addBox(-7.634F, -0.0143F, 6.7286F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(78, 36).addBox(3.825F, 0.9857F, -8.3254F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(46, 71).addBox(-4.346F, 0.9857F, -8.3254F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(46, 19).addBox(-3.754F, 0.1787F, 5.1846F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .texOffs(0, 17).addBox(-3.754F, -0.1793F, -6.2024F, 8.0F, 1.0F, 15.0F, new CubeDeformation(-0.001F))
                .texOffs(46, 24).addBox(-1.7691F, -0.0484F, -14.1164F, 4.0F, 2.0F, 6.0F, new CubeDeformation(0.001F))
                .texOffs(60, 49).addBox(-2.2971F, -0.9784F, -8.3263F, 5.0F, 1.0F, 3.0F, new CubeDeformation(0.1F))
                .texOffs(72, 15).addBox(-1.7761F, -1.1714F, -5.8173F, 4.0F, 1.0F, 2.0F, new CubeDeformation(0.001F))
                .texOffs(74, 53).addBox(-1.2621F, -1.1714F, -3.8873F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.001F))
                .texOffs(38, 33).addBox(-1.2621F, -1.1714F, -1.7643F, 3.0F, 1.0F, 11.0F, new CubeDeformation(0.001F))
                .texOffs(78, 26).addBox(-1.2481F, -0.3994F, 8.4297F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.001F))
                .texOffs(48, 78).addBox(-0.7341F, -0.3994F, 8.8156F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.001F))
                .texOffs(54, 78).addBox(-0.7271F, -0.3994F, 9.2016F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
                .texOffs(38, 45).addBox(2.6679F, -1.1714F, -1.3783F, 1.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
                .texOffs(68, 62).addBox(2.6679F, -1.7504F, 3.8327F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.001F))
                .texOffs(56, 62).addBox(2.6679F, -2.5224F, 4.6046F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.002F))
                .texOffs(40, 65).addBox(2.6679F, -3.2944F, 5.3766F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.003F))
                .texOffs(0, 66).addBox(2.6679F, -4.0664F, 6.1486F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.004F))
                .texOffs(66, 24).addBox(2.6679F, -4.8384F, 6.9207F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.005F))
                .texOffs(66, 30).addBox(2.6679F, -5.6104F, 7.6927F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.006F))
                .texOffs(66, 36).addBox(-3.1941F, -5.6104F, 7.6927F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.006F))
                .texOffs(68, 0).addBox(-3.1941F, -4.8384F, 6.9207F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.005F))
                .texOffs(12, 68).addBox(-3.1941F, -4.0664F, 6.1486F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.004F))
                .texOffs(24, 68).addBox(-3.1941F, -3.2944F, 5.3766F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.003F))
                .texOffs(52, 68).addBox(-3.1941F, -2.5224F, 4.6046F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.002F))
                .texOffs(64, 68).addBox(-3.1941F, -1.7504F, 3.8327F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.001F))
                .texOffs(18, 76).addBox(3.2469F, -1.1714F, 5.5696F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.001F))
                .texOffs(78, 39).addBox(2.6679F, -0.9784F, 8.5436F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.002F))
                .texOffs(42, 78).addBox(-3.1941F, -0.9784F, 8.5436F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.002F))
                .texOffs(26, 76).addBox(-3.7661F, -1.1714F, 5.5696F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.001F))
                .texOffs(46, 0).addBox(-3.1941F, -1.1714F, -1.3783F, 1.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
                .texOffs(68, 6).addBox(-1.2551F, -1.7504F, -4.8523F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.001F))
                .texOffs(0, 62).addBox(-2.2831F, -1.7504F, -8.3263F, 5.0F, 1.0F, 3.0F, new CubeDeformation(0.001F))
                .texOffs(58, 56).addBox(-1.7691F, -0.3644F, -12.9583F, 4.0F, 1.0F, 5.0F, new CubeDeformation(0.002F))
                .texOffs(40, 60).addBox(-1.7691F, -0.7504F, -11.9933F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.001F))
                .texOffs(34, 76).addBox(-1.2621F, -0.0484F, -15.0814F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.2F))
                .texOffs(46, 74).addBox(-1.2481F, -0.0484F, -16.6254F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.001F))
                .texOffs(76, 49).addBox(-0.056F, 0.7577F, -16.6244F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(76, 71).addBox(-1.456F, 0.7577F, -16.6244F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(76, 56).addBox(-1.2481F, -0.0484F, -17.5904F, 3.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                .texOffs(76, 59).addBox(-0.7271F, 1.7236F, -17.1044F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
                .texOffs(76, 68).addBox(-0.7341F, 1.7236F, -15.4673F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.1F))
                .texOffs(0, 33).addBox(-0.8411F, 1.7236F, -13.7303F, 2.0F, 1.0F, 17.0F, new CubeDeformation(0.001F))
                .texOffs(78, 28).addBox(-1.2481F, 0.9516F, -18.5553F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.001F)), PartPose.offset(0.0F, 20.1193F, 2.5354F));

        // The 128 by 128 size must match the real texture, because UVs are divided by these
        // dimensions. The offsets used above reach only about 78 plus box size, so they fit inside
        // it.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    /**
     * The same model serves every UAV, so this method rebuilds the whole pose from scratch on each
     * call. Fly is applied first and attack second. Both add offsets to the same part, so the
     * attack motion sits on top of the flight motion rather than replacing it.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // KeyframeAnimations adds its offsets to the current pose. Without this reset, each
        // frame's offsets would pile onto the last ones, and one UAV's pose would leak into the
        // next UAV drawn.
        this.root().getAllParts().forEach(ModelPart::resetPose);

        // Turns ticks into milliseconds, which is the time unit the animation helper expects; one
        // tick is 50 ms at 20 ticks per second. For example, ageInTicks of 40.5 gives 2025 ms. The
        // partial tick inside ageInTicks keeps the motion smooth between ticks.
        long flyTime = (long)(ageInTicks * 50.0F);
        KeyframeAnimations.animate(this, MiniatureUAVAnimations.fly, flyTime, 1.0F, this.animationVecCache);

        // 获取实体的UUID和对应的AnimationState
        UUID entityUUID = entity.getUUID();
        // The first frame an entity is drawn creates a fresh, unstarted state for it. Later frames
        // get that same instance back, so the attack clock carries on across frames.
        AnimationState attackState = attackStates.computeIfAbsent(entityUUID, uuid -> new AnimationState());

        // 处理attack动画
        if (entity.isAttacking()) {
            // Starting only when the state is not yet running keeps the clock from being zeroed
            // every frame during an attack. The else branch stops the state, so each new attack
            // plays the animation from its first keyframe. In vanilla, start records tickCount as
            // milliseconds, and updateTime adds the gap up to ageInTicks in milliseconds. For
            // example, tickCount 100 and ageInTicks 100.3 give a start of 5000 ms, and the first
            // update accumulates 15 ms.
            if (!attackState.isStarted()) {
                // 如果动画未开始，启动它
                attackState.start(entity.tickCount);
            }
            
            // 获取累积时间（以毫秒为单位）
            attackState.updateTime(ageInTicks, 1.0F);
            // Accumulated time counts only the frames since this attack began, not the entity's
            // total age, so the attack keyframes line up with the start of the attack.
            long attackTime = attackState.getAccumulatedTime();
            
            // 应用攻击动画
            KeyframeAnimations.animate(this, MiniatureUAVAnimations.attack, attackTime, 1.0F, this.animationVecCache);
        } else {
            // 如果不再攻击，停止动画
            attackState.stop();
        }
    }

    /**
     * Draws the whole tree from the root with the transforms already on the pose stack. Light,
     * overlay and the packed color are passed through unchanged to every box.
     */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
    }

    /**
     * HierarchicalModel calls this to search for animated parts and to reset them. It must return
     * the same tree that renderToBuffer draws, or poses would be set on parts that are never
     * rendered.
     */
    @Override
    public ModelPart root() {
        return root;
    }

}
