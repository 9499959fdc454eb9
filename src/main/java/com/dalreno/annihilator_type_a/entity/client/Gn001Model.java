/*
 * Builds and animates the client-side model of a Gn001Entity. createBodyLayer defines the mesh as
 * a tree of named parts under one part called "Center", and the constructor binds fields to those
 * names once the layer is baked. renderToBuffer draws the whole tree from Center. On each call,
 * setupAnim resets every part to its built pose, then updateAnimationFlags (or
 * updateUltimateAnimations during the ultimate) starts and stops the AnimationState objects kept
 * per entity UUID in Gn001ClientAnimStates, and a fixed priority order then picks which
 * Gn001Animations clip is applied. Keyframe clips reach parts by name through root(), so a renamed
 * part no longer receives any clip that names it.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

/**
 * T is bounded by Gn001Entity so that setupAnim and the flag methods can call the entity's mode,
 * phase and attack getters without a cast. HierarchicalModel supplies animate, animateWalk and the
 * part-name lookup used by keyframe clips, and all of them start from root().
 */
public class Gn001Model<T extends Gn001Entity> extends HierarchicalModel<T> {

	/**
	 * Layer key made of the namespace "annihilator_type_a", the path "gn001_model" and the layer
	 * name "main". Whatever ModelPart is baked under this key and handed to the constructor must
	 * have the tree that createBodyLayer builds, or the constructor's getChild calls fail.
	 */
	public static final ModelLayerLocation LAYER_GN =
			new ModelLayerLocation(
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "gn001_model"),
					"main"
			);

	/**
	 * Handles to named parts, assigned once in the constructor. Center is the handle that render
	 * and root() read. Keyframe clips find parts by name through root(), not through these fields,
	 * so the fields mainly pin down the names and nesting the constructor insists on.
	 */
	private final ModelPart Center;
	private final ModelPart Root;
	private final ModelPart Head;
	private final ModelPart Eye;
	private final ModelPart Light;
	private final ModelPart Body;
	/**
	 * Sword_Body is looked up under Body, not under the sword parts of the right arm.
	 */
	private final ModelPart Sword_Body;
	/**
	 * The four GNParticles parts are separate children of Body, numbered from the one nearest the
	 * torso along z (1) to the farthest (4). Being separate parts, each can be posed on its own.
	 */
	private final ModelPart GNParticles_4;
	private final ModelPart GNParticles_3;
	private final ModelPart GNParticles_2;
	private final ModelPart GNParticles_1;
	private final ModelPart ArmLeft;
	private final ModelPart ForearmLeft;
	private final ModelPart Shield;
	private final ModelPart HandLeft;
	private final ModelPart ArmRight;
	private final ModelPart ForearmRight;
	private final ModelPart Sword_Hand;
	/**
	 * Sword_Blade is a child of Sword_Hand, which hangs from ForearmRight under ArmRight, so any
	 * pose on that arm chain carries the blade with it.
	 */
	private final ModelPart Sword_Blade;
	private final ModelPart HandRight;
	private final ModelPart LegLeft;
	private final ModelPart CalfLeft;
	private final ModelPart FootLeft;
	private final ModelPart LegRight;
	private final ModelPart CalfRight;
	private final ModelPart FootRight;

	/**
	 * root is the baked mesh root, whose only child in createBodyLayer is Center. The lookups run
	 * parent before child because each one reads the field assigned on a line above it.
	 * ModelPart.getChild throws NoSuchElementException for a missing name, so a rename in
	 * createBodyLayer that is not mirrored here fails as soon as the model is built.
	 */
	public Gn001Model(ModelPart root) {
		this.Center = root.getChild("Center");
		this.Root = Center.getChild("Root");
		this.Head = Root.getChild("Head");
		this.Eye = Head.getChild("Eye");
		this.Light = Head.getChild("Light");
		this.Body = Root.getChild("Body");
		this.Sword_Body = Body.getChild("Sword_Body");
		this.GNParticles_4 = Body.getChild("GNParticles_4");
		this.GNParticles_3 = Body.getChild("GNParticles_3");
		this.GNParticles_2 = Body.getChild("GNParticles_2");
		this.GNParticles_1 = Body.getChild("GNParticles_1");
		this.ArmLeft = Root.getChild("ArmLeft");
		this.ForearmLeft = ArmLeft.getChild("ForearmLeft");
		// Shield and HandLeft are siblings under ForearmLeft. The shield therefore follows the
		// forearm's pose but not the extra rotation that HandLeft carries.
		this.Shield = ForearmLeft.getChild("Shield");
		this.HandLeft = ForearmLeft.getChild("HandLeft");
		this.ArmRight = Root.getChild("ArmRight");
		this.ForearmRight = ArmRight.getChild("ForearmRight");
		this.Sword_Hand = ForearmRight.getChild("Sword_Hand");
		this.Sword_Blade = Sword_Hand.getChild("Sword_Blade");
		this.HandRight = ForearmRight.getChild("HandRight");
		this.LegLeft = Root.getChild("LegLeft");
		this.CalfLeft = LegLeft.getChild("CalfLeft");
		this.FootLeft = CalfLeft.getChild("FootLeft");
		this.LegRight = Root.getChild("LegRight");
		this.CalfRight = LegRight.getChild("CalfRight");
		this.FootRight = CalfRight.getChild("FootRight");
	}

	/**
	 * Builds the mesh from nested PartDefinitions. Each addOrReplaceChild takes a name, a list of
	 * boxes and a pose: the pose offset is the part's pivot in its parent's space, and box corners
	 * are given relative to that pivot. Every cube in one part shares the part's rotation, so any
	 * box that needs its own tilt sits in a child with an "_rN" suffix whose offsetAndRotation
	 * supplies that tilt. Rotations are in radians, and a child's pivot moves with every rotation
	 * above it.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Center holds no boxes, and its offset shifts the whole model. Model y grows downward, so
		// the negative y lifts everything about 28.8 units. Worked example: Body's pivot ends up
		// at (-0.4242, -31.9739, -0.6599), the sum of Center's (-0.6195, -28.7692, 0.0414) and
		// Body's own (0.1953, -3.2047, -0.7013), with Root adding nothing.
		PartDefinition Center = partdefinition.addOrReplaceChild("Center", CubeListBuilder.create(), PartPose.offset(-0.6195F, -28.7692F, 0.0414F));

		// Root has a zero offset and no boxes, so in the built pose it adds no transform. The
		// head, body, arms and legs all hang from it, which gives a single part that moves all of
		// them while Center stays in place.
		PartDefinition Root = Center.addOrReplaceChild("Root", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// addBox takes the corner x, y and z, then the width, height and depth. The
		// CubeDeformation value is added on every side, so each axis grows by twice that value:
		// the 5 by 8 by 5 block at 0.001 becomes 5.002 by 8.002 by 5.002, and the 2 by 4 by 6
		// blocks at -0.15 shrink to 1.7 by 3.7 by 5.7. texOffs sets the texture corner for the
		// boxes that follow it.
		PartDefinition Head = Root.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(0, 177).addBox(-0.9896F, -9.2816F, -0.6217F, 2.0F, 4.0F, 5.0F, new CubeDeformation(0.001F))
		.texOffs(104, 143).addBox(-2.4896F, -7.8816F, -1.2217F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.001F))
		.texOffs(166, 0).addBox(-4.2896F, -6.1816F, -2.6217F, 2.0F, 4.0F, 6.0F, new CubeDeformation(-0.15F))
		.texOffs(166, 84).addBox(2.3104F, -6.1816F, -2.6217F, 2.0F, 4.0F, 6.0F, new CubeDeformation(-0.15F))
		.texOffs(22, 119).addBox(-2.4896F, -3.2816F, -2.5217F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(152, 84).addBox(-1.0896F, -4.5816F, -2.5217F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.1F))
		.texOffs(86, 104).addBox(-0.4896F, -3.8816F, -2.7217F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.001F))
		.texOffs(202, 37).addBox(-0.9896F, -3.8816F, -2.5217F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.001F))
		.texOffs(146, 69).addBox(0.5104F, -3.2816F, -2.5217F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(36, 151).addBox(-2.9896F, -8.3999F, 2.8759F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(192, 73).addBox(1.0104F, -8.3999F, 2.8759F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.1092F, -15.1491F, -0.4197F));

		// Head_r1 and Head_r2 are a mirrored pair. Their x offsets have opposite signs and their y
		// and z rotations are negated, so the same 1 by 9 by 1 rod appears as mirror images on
		// either side.
		Head.addOrReplaceChild("Head_r1", CubeListBuilder.create().texOffs(26, 197).addBox(-0.5F, -6.0F, -0.5F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.906F, -5.9577F, -1.5245F, -0.639F, 0.1654F, -1.0558F));

		Head.addOrReplaceChild("Head_r2", CubeListBuilder.create().texOffs(22, 197).addBox(-0.5F, -6.0F, -0.5F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.8971F, -5.9577F, -1.5245F, -0.639F, -0.1654F, 1.0558F));

		// Head_r3 to Head_r5 tilt only about x, by 0.3491 or -0.3491 radians (about 20 degrees),
		// so they lean forward or back without any sideways turn.
		Head.addOrReplaceChild("Head_r3", CubeListBuilder.create().texOffs(138, 198).addBox(-0.5F, -2.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4896F, -5.9999F, -1.2194F, 0.3491F, 0.0F, 0.0F));

		Head.addOrReplaceChild("Head_r4", CubeListBuilder.create().texOffs(182, 148).addBox(-2.5F, -1.0F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.5104F, -4.9999F, 3.9759F, -0.3491F, 0.0F, 0.0F));

		Head.addOrReplaceChild("Head_r5", CubeListBuilder.create().texOffs(192, 66).addBox(-0.5F, -3.0F, -1.0F, 2.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4896F, -5.9999F, 3.9759F, -0.3491F, 0.0F, 0.0F));

		Head.addOrReplaceChild("Head_r6", CubeListBuilder.create().texOffs(86, 65).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.0104F, -0.5792F, -2.4099F, -0.1745F, 0.0F, 0.0F));

		Head.addOrReplaceChild("Head_r7", CubeListBuilder.create().texOffs(28, 104).addBox(-0.5F, -1.5F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.0104F, -0.3816F, -2.0217F, -0.3491F, 0.0F, 0.0F));

		Head.addOrReplaceChild("Head_r8", CubeListBuilder.create().texOffs(82, 65).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.0104F, -1.2816F, -2.2217F, -0.3491F, 0.0F, 0.0F));

		// Head_r9 and Head_r10 carry the same 2 by 2 by 2 box and the same z tilt. Their pivots
		// differ by 0.3 in y and 0.1 in z, so the two copies overlap with a small shift. The -0.11
		// deformation trims each one to 1.78 per side.
		Head.addOrReplaceChild("Head_r9", CubeListBuilder.create().texOffs(34, 199).addBox(0.5F, 0.3F, -4.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.11F)), PartPose.offsetAndRotation(0.0104F, -3.8816F, 1.4783F, 0.0F, 0.0F, -0.3491F));

		Head.addOrReplaceChild("Head_r10", CubeListBuilder.create().texOffs(198, 193).addBox(0.5F, 0.3F, -4.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.11F)), PartPose.offsetAndRotation(0.0104F, -3.5816F, 1.3783F, 0.0F, 0.0F, -0.3491F));

		// Head_r11 and Head_r12 repeat that overlapping pair on the opposite side, with the tilt
		// reversed to 0.3491.
		Head.addOrReplaceChild("Head_r11", CubeListBuilder.create().texOffs(196, 198).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.11F)), PartPose.offsetAndRotation(-1.6896F, -3.6816F, -1.5217F, 0.0F, 0.0F, 0.3491F));

		Head.addOrReplaceChild("Head_r12", CubeListBuilder.create().texOffs(188, 198).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.11F)), PartPose.offsetAndRotation(-1.6896F, -3.3816F, -1.6217F, 0.0F, 0.0F, 0.3491F));

		Head.addOrReplaceChild("Head_r13", CubeListBuilder.create().texOffs(164, 174).addBox(-0.5F, -2.0F, -3.0F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(2.6524F, -2.3419F, 0.2783F, 0.0F, 0.0F, 0.3491F));

		Head.addOrReplaceChild("Head_r14", CubeListBuilder.create().texOffs(72, 115).addBox(-0.5F, -2.0F, -3.0F, 1.0F, 4.0F, 6.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-2.6476F, -2.3419F, 0.2783F, 0.0F, 0.0F, -0.3491F));

		// One part holds boxes on both sides of the head because they all share the same x tilt.
		// With the pivot at x 3.5104, the boxes at -8.2 and 0.2 land at -4.6896 to -3.6896 and
		// 3.7104 to 4.7104 in Head space. Both ranges are symmetric about x 0.0104, the centre of
		// the head's first box (-0.9896 plus half its width of 2). A rotation about x leaves x
		// unchanged, so the symmetry survives the tilt.
		Head.addOrReplaceChild("Head_r15", CubeListBuilder.create().texOffs(190, 16).addBox(0.0F, -1.0F, -2.0F, 1.0F, 2.0F, 5.0F, new CubeDeformation(-0.15F))
		.texOffs(146, 198).addBox(-8.2F, -1.0F, -2.0F, 1.0F, 2.0F, 3.0F, new CubeDeformation(-0.15F))
		.texOffs(198, 140).addBox(0.2F, -1.0F, -2.0F, 1.0F, 2.0F, 3.0F, new CubeDeformation(-0.15F))
		.texOffs(190, 9).addBox(-8.0F, -1.0F, -2.0F, 1.0F, 2.0F, 5.0F, new CubeDeformation(-0.15F)), PartPose.offsetAndRotation(3.5104F, -5.1816F, 3.3783F, 0.3491F, 0.0F, 0.0F));

		// Head_r16 and Head_r17 use rotations that mirror each other, with the y and z signs
		// flipped.
		Head.addOrReplaceChild("Head_r16", CubeListBuilder.create().texOffs(152, 191).addBox(-0.5F, -1.5F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(-0.15F)), PartPose.offsetAndRotation(3.7789F, -2.2157F, -2.877F, 0.3491F, 0.3491F, 0.2618F));

		Head.addOrReplaceChild("Head_r17", CubeListBuilder.create().texOffs(142, 191).addBox(-0.5F, -1.5F, -2.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(-0.15F)), PartPose.offsetAndRotation(-3.8069F, -2.2706F, -2.7033F, 0.3491F, -0.3491F, -0.2618F));

		// Eye is an empty group placed at the Head pivot. Its two boxes live in rotated children,
		// so a clip that targets "Eye" poses both of them together without touching the rest of
		// the head.
		PartDefinition Eye = Head.addOrReplaceChild("Eye", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		Eye.addOrReplaceChild("EyeLeft_r1", CubeListBuilder.create().texOffs(124, 143).addBox(0.5F, -0.6F, -3.7F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.2104F, -3.8816F, 1.3783F, 0.0F, 0.0F, -0.3491F));

		Eye.addOrReplaceChild("EyeRight_r1", CubeListBuilder.create().texOffs(142, 10).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-1.6896F, -4.5816F, -1.3217F, 0.0F, 0.0F, 0.3491F));

		// Light is another empty group at the Head pivot. Its single cube uses a positive 0.15
		// deformation, so the 1-unit cube renders 1.3 units across.
		PartDefinition Light = Head.addOrReplaceChild("Light", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		Light.addOrReplaceChild("Light_r1", CubeListBuilder.create().texOffs(78, 65).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.15F)), PartPose.offsetAndRotation(0.0104F, -6.4011F, -1.9785F, 0.2519F, -0.2443F, 0.7543F));

		// Body's own boxes share its pivot and have no rotation. Worked example: the 9 by 12 by 8
		// torso box starts at z -3.3401, and adding Body's world z of -0.6599 places it from -4.0
		// to 4.0. Its x start of -4.5757 plus the world x of -0.4242 places it from about -5.0 to
		// 4.0.
		PartDefinition Body = Root.addOrReplaceChild("Body", CubeListBuilder.create().texOffs(54, 159).addBox(-1.5757F, -13.2261F, -0.7401F, 3.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(154, 198).addBox(-2.5757F, -13.2261F, 0.3599F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(162, 198).addBox(1.4243F, -13.2261F, 0.3599F, 1.0F, 2.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(72, 26).addBox(-4.5757F, -11.2261F, -3.3401F, 9.0F, 12.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(56, 104).addBox(-3.5757F, 0.7739F, -3.3401F, 7.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(90, 95).addBox(-3.5757F, 3.4739F, -3.3401F, 7.0F, 5.0F, 8.0F, new CubeDeformation(-0.2F))
		.texOffs(42, 184).addBox(1.4243F, 0.4739F, 4.2599F, 1.0F, 8.0F, 3.0F, new CubeDeformation(-0.2F))
		.texOffs(14, 191).addBox(-2.5757F, 0.4739F, 4.2599F, 1.0F, 8.0F, 3.0F, new CubeDeformation(-0.2F))
		.texOffs(162, 191).addBox(-1.5757F, -5.2261F, -5.3401F, 3.0F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(202, 6).addBox(-1.0757F, -6.5261F, -5.7401F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(190, 34).addBox(-1.5757F, -0.6261F, -6.3401F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.1F))
		.texOffs(0, 193).addBox(-4.5757F, -9.2261F, -4.9401F, 1.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(6, 193).addBox(3.4243F, -9.2261F, -4.9401F, 1.0F, 7.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(182, 6).addBox(-3.5757F, -3.4261F, -4.9401F, 7.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(176, 135).addBox(-3.5757F, -9.4261F, -4.4401F, 7.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 135).addBox(4.4243F, -10.8261F, -3.3401F, 3.0F, 5.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(134, 122).addBox(-7.5757F, -10.8261F, -3.3401F, 3.0F, 5.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(188, 28).addBox(-2.0757F, 1.6739F, -5.3401F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(188, 45).addBox(-2.0757F, 3.3739F, -5.3401F, 4.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F))
		.texOffs(106, 19).addBox(-2.0757F, 6.0739F, -5.8401F, 4.0F, 6.0F, 9.0F, new CubeDeformation(-0.1F))
		.texOffs(14, 177).addBox(-5.8757F, 4.6739F, -5.8401F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-0.1F))
		.texOffs(14, 184).addBox(-4.9757F, 7.4739F, -5.8401F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(182, 156).addBox(-7.9757F, 6.6739F, -5.8401F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(50, 183).addBox(4.8243F, 6.6739F, -5.8401F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(28, 184).addBox(1.8243F, 7.4739F, -5.8401F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(84, 178).addBox(1.7243F, 4.6739F, -5.8401F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-0.1F)), PartPose.offset(0.1953F, -3.2047F, -0.7013F));

		// Body_r1 and Body_r2 form a pair with opposite z tilts (-0.5236 and 0.5236) on either
		// side of the torso. The -0.01 deformation shrinks each box by 0.02 per axis.
		Body.addOrReplaceChild("Body_r1", CubeListBuilder.create().texOffs(180, 166).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(8.6913F, 7.3239F, -3.8401F, 0.0F, 0.0F, -0.5236F));

		Body.addOrReplaceChild("Body_r2", CubeListBuilder.create().texOffs(178, 174).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 3.0F, 4.0F, new CubeDeformation(-0.01F)), PartPose.offsetAndRotation(-8.9087F, 7.3239F, -3.8401F, 0.0F, 0.0F, 0.5236F));

		// Body_r3 to Body_r6 all sit at pivot z 5.6599, which Body's world z of -0.6599 turns into
		// z 5.0, one unit past the torso's face at z 4.0. They pair up by rotation: r3 and r6 tilt
		// by -1.309 about x, r4 and r5 by 1.309, and within each pair the z tilts have opposite
		// signs.
		Body.addOrReplaceChild("Body_r3", CubeListBuilder.create().texOffs(190, 41).addBox(-2.0F, -1.2F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-2.8757F, -9.3261F, 5.6599F, -1.309F, 0.0F, -0.5236F));

		Body.addOrReplaceChild("Body_r4", CubeListBuilder.create().texOffs(56, 197).addBox(-2.0F, -1.0F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-3.1087F, -2.5761F, 5.6599F, 1.309F, 0.0F, 0.5236F));

		Body.addOrReplaceChild("Body_r5", CubeListBuilder.create().texOffs(194, 110).addBox(-2.0F, -1.5F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(2.8913F, -2.5761F, 5.6599F, 1.309F, 0.0F, -0.5236F));

		Body.addOrReplaceChild("Body_r6", CubeListBuilder.create().texOffs(132, 170).addBox(-2.5F, -1.5F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(3.1243F, -9.0261F, 5.6599F, -1.309F, 0.0F, 0.5236F));

		Body.addOrReplaceChild("Body_r7", CubeListBuilder.create().texOffs(200, 120).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-3.3757F, -10.3372F, 4.5015F, 0.1745F, 0.0F, 0.0F));

		Body.addOrReplaceChild("Body_r8", CubeListBuilder.create().texOffs(200, 41).addBox(0.0F, -2.0F, -2.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(2.3243F, -9.5261F, 5.6599F, 0.1745F, 0.0F, 0.0F));

		// Body_r9 and Body_r10 turn the same 2 by 2 by 6 box in opposite directions about y
		// (0.2618 and -0.2618), and Body_r11 tilts a third copy about x.
		Body.addOrReplaceChild("Body_r9", CubeListBuilder.create().texOffs(176, 121).addBox(0.0F, -1.0F, -2.5F, 2.0F, 2.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-4.8757F, -5.9368F, 5.8878F, 0.0F, 0.2618F, 0.0F));

		Body.addOrReplaceChild("Body_r10", CubeListBuilder.create().texOffs(176, 102).addBox(-1.0F, -1.0F, -2.5F, 2.0F, 2.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(3.7243F, -5.9368F, 5.7878F, 0.0F, -0.2618F, 0.0F));

		Body.addOrReplaceChild("Body_r11", CubeListBuilder.create().texOffs(176, 94).addBox(-1.0F, -1.0F, -2.5F, 2.0F, 2.0F, 6.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-0.0757F, -2.1368F, 5.7878F, 0.3491F, 0.0F, 0.0F));

		Body.addOrReplaceChild("Body_r12", CubeListBuilder.create().texOffs(168, 79).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0757F, -10.2261F, 5.6599F, 0.1745F, 0.0F, 0.0F));

		// Body_r13 and Body_r16 are the two halves of a mirrored pair: pivots at x -5.4973 and
		// 5.3429, z tilts of -0.2618 and 0.2618, and six boxes each. Body_r14 and Body_r15 reuse
		// exactly those pivots but add x and y tilts, which is why they are separate parts: a
		// pivot can be shared, but a rotation applies to every box in its part.
		Body.addOrReplaceChild("Body_r13", CubeListBuilder.create().texOffs(72, 65).addBox(-0.6432F, 1.6621F, -3.5F, 1.0F, 0.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(194, 178).addBox(-0.0432F, 0.0621F, -1.9F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(84, 175).addBox(-1.2432F, 0.0621F, -1.9F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(182, 199).addBox(-1.2432F, 0.0621F, -3.5F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(94, 185).addBox(-0.0432F, 0.0621F, -3.5F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(36, 159).addBox(-1.1404F, -0.0702F, -0.5F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.4973F, -11.9338F, -0.8401F, 0.0F, 0.0F, -0.2618F));

		Body.addOrReplaceChild("Body_r14", CubeListBuilder.create().texOffs(178, 199).addBox(-0.7065F, -4.3562F, -2.7185F, 1.0F, 7.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-5.4973F, -11.9338F, -0.8401F, -0.4363F, -0.0349F, -0.2618F));

		Body.addOrReplaceChild("Body_r15", CubeListBuilder.create().texOffs(68, 133).addBox(-0.2728F, -4.3305F, -2.7058F, 1.0F, 7.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(5.3429F, -11.9657F, -0.8401F, -0.4363F, 0.0349F, 0.2618F));

		Body.addOrReplaceChild("Body_r16", CubeListBuilder.create().texOffs(158, 143).addBox(-0.3452F, 1.1277F, -3.5F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(90, 167).addBox(-0.9452F, 0.1277F, -1.9F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(160, 84).addBox(0.2548F, 0.1277F, -1.9F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(146, 69).addBox(0.2548F, 0.1277F, -3.5F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(22, 119).addBox(-0.9452F, 0.1277F, -3.5F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F))
		.texOffs(158, 134).addBox(-0.7643F, -0.1756F, -0.5F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.3429F, -11.9657F, -0.8401F, 0.0F, 0.0F, 0.2618F));

		Body.addOrReplaceChild("Body_r17", CubeListBuilder.create().texOffs(146, 87).addBox(-1.5F, -2.5F, -4.0F, 2.0F, 5.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.0757F, -9.3261F, 0.6599F, 0.0F, 0.0F, 0.1745F));

		Body.addOrReplaceChild("Body_r18", CubeListBuilder.create().texOffs(124, 58).addBox(-3.5F, -3.5F, -4.0F, 3.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.8243F, -3.6261F, -0.3401F, 0.0F, 0.0F, 0.4363F));

		Body.addOrReplaceChild("Body_r19", CubeListBuilder.create().texOffs(198, 0).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(8.6243F, -4.5658F, -1.6821F, 0.3491F, 0.0F, 0.0F));

		// Body_r20 and Body_r21 sit symmetrically about the torso's centre line. Their pivot x
		// values of 8.2243 and -8.3757 average to -0.0757, which is also the x centre of the torso
		// box (-4.5757 plus half of 9).
		Body.addOrReplaceChild("Body_r20", CubeListBuilder.create().texOffs(198, 98).addBox(-1.0F, -1.5F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.2243F, -4.8261F, 1.6599F, 0.0F, 0.0F, 0.1745F));

		Body.addOrReplaceChild("Body_r21", CubeListBuilder.create().texOffs(198, 93).addBox(-1.0F, -1.5F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-8.3757F, -4.8261F, 1.6599F, 0.0F, 0.0F, -0.1745F));

		Body.addOrReplaceChild("Body_r22", CubeListBuilder.create().texOffs(48, 197).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(5.8154F, -1.4753F, -0.8401F, 0.0F, 0.0F, 0.8727F));

		Body.addOrReplaceChild("Body_r23", CubeListBuilder.create().texOffs(196, 164).addBox(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-5.8847F, -1.4753F, -0.8401F, 0.0F, 0.0F, -0.8727F));

		Body.addOrReplaceChild("Body_r24", CubeListBuilder.create().texOffs(100, 178).addBox(-0.6F, -3.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-8.7757F, -3.6261F, -1.3401F, 0.3491F, 0.0F, 0.0F));

		Body.addOrReplaceChild("Body_r25", CubeListBuilder.create().texOffs(0, 119).addBox(-2.5F, -3.5F, -4.0F, 3.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.2757F, -4.8261F, -0.3401F, 0.0F, 0.0F, -0.4363F));

		// Body_r26 and Body_r27 are the largest rotated body pieces, each 6 by 3 by 11, tilted
		// 0.2618 and -0.2618 about z on opposite sides.
		Body.addOrReplaceChild("Body_r26", CubeListBuilder.create().texOffs(90, 65).addBox(-4.5F, -0.5F, -5.0F, 6.0F, 3.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-5.1757F, -7.3261F, -0.3401F, 0.0F, 0.0F, 0.2618F));

		Body.addOrReplaceChild("Body_r27", CubeListBuilder.create().texOffs(56, 90).addBox(-3.0F, -1.5F, -5.5F, 6.0F, 3.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(6.7243F, -6.8261F, 0.1599F, 0.0F, 0.0F, -0.2618F));

		Body.addOrReplaceChild("Body_r28", CubeListBuilder.create().texOffs(146, 56).addBox(-1.5F, -2.5F, -4.0F, 2.0F, 5.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(8.9243F, -9.3261F, 0.6599F, 0.0F, 0.0F, -0.1745F));

		Body.addOrReplaceChild("Body_r29", CubeListBuilder.create().texOffs(96, 153).addBox(-2.5F, 0.5F, -1.0F, 3.0F, 2.0F, 1.0F, new CubeDeformation(-0.09F))
		.texOffs(176, 110).addBox(-5.0F, -1.5F, -1.0F, 8.0F, 3.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.9243F, -9.6261F, -3.8401F, -0.8727F, 0.0F, 0.0F));

		// Body_r30 and Body_r37 turn a small 2 by 2 by 1 box by 0.7854 radians (45 degrees) about
		// z. Their 0.1 deformation grows each box to 2.2 by 2.2 by 1.2.
		Body.addOrReplaceChild("Body_r30", CubeListBuilder.create().texOffs(198, 145).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(1.8361F, 0.3052F, -4.8401F, 0.0F, 0.0F, 0.7854F));

		Body.addOrReplaceChild("Body_r31", CubeListBuilder.create().texOffs(194, 128).addBox(-2.0F, -2.0F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(2.9362F, 3.6052F, -3.8401F, 0.0F, 0.0F, -0.4363F));

		Body.addOrReplaceChild("Body_r32", CubeListBuilder.create().texOffs(34, 168).addBox(-1.0195F, -1.6176F, -1.5F, 2.0F, 1.0F, 7.0F, new CubeDeformation(0.1F))
		.texOffs(72, 167).addBox(-0.9805F, 0.6176F, -1.5F, 2.0F, 1.0F, 7.0F, new CubeDeformation(0.1F))
		.texOffs(164, 157).addBox(-0.9968F, -0.7113F, -1.5F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.7091F, 2.2443F, -2.3401F, 0.0F, 0.0F, -0.4363F));

		// Body_r33 to Body_r36 share the 0.4363 z tilt and mirror Body_r31 and Body_r32, which use
		// -0.4363.
		Body.addOrReplaceChild("Body_r33", CubeListBuilder.create().texOffs(0, 160).addBox(-2.4F, -2.0F, 0.0F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.1639F, 4.0052F, -3.8401F, 0.0F, 0.0F, 0.4363F));

		Body.addOrReplaceChild("Body_r34", CubeListBuilder.create().texOffs(162, 166).addBox(-0.9F, -0.5F, -0.5F, 2.0F, 1.0F, 7.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-5.4362F, 3.2232F, -3.3401F, 0.0F, 0.0F, 0.4363F));

		Body.addOrReplaceChild("Body_r35", CubeListBuilder.create().texOffs(128, 87).addBox(-2.0F, -2.0F, 0.0F, 2.0F, 1.0F, 7.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-4.1639F, 3.0052F, -3.8401F, 0.0F, 0.0F, 0.4363F));

		Body.addOrReplaceChild("Body_r36", CubeListBuilder.create().texOffs(188, 193).addBox(-2.0F, -2.0F, -1.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-2.1639F, 4.0052F, -3.8401F, 0.0F, 0.0F, 0.4363F));

		Body.addOrReplaceChild("Body_r37", CubeListBuilder.create().texOffs(196, 170).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-2.1639F, 0.3052F, -4.8401F, 0.0F, 0.0F, 0.7854F));

		// Sword_Body has neither boxes nor children, so it draws nothing in its built pose. It is
		// still created because the constructor looks it up by name.
		Body.addOrReplaceChild("Sword_Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// The GNParticles parts are stacked along z on the body's centre line at x -0.0757. Each
		// layer is a 6 by 6 box plus a copy turned 0.7854 about z, so every layer shows two
		// squares set 45 degrees apart. The farther layers have larger negative deformations and
		// so come out smaller: here -2.01 shrinks the 6 by 6 by 7 box to 1.98 by 1.98 by 2.98.
		PartDefinition GNParticles_4 = Body.addOrReplaceChild("GNParticles_4", CubeListBuilder.create().texOffs(116, 0).addBox(-3.0F, -3.0F, -3.5F, 6.0F, 6.0F, 7.0F, new CubeDeformation(-2.01F)), PartPose.offset(-0.0757F, -5.8261F, 9.3599F));

		// The turned copy uses -2.0 instead of the parent's -2.01, so their z faces land 0.01
		// apart rather than on the same plane. The pivot is 1 unit lower in z and the box starts
		// at -2.5 instead of -3.5, so both boxes cover the same z range, -3.5 to 3.5 before
		// deformation.
		GNParticles_4.addOrReplaceChild("GNParticles_4_r1", CubeListBuilder.create().texOffs(46, 26).addBox(-3.0F, -3.0F, -2.5F, 6.0F, 6.0F, 7.0F, new CubeDeformation(-2.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.7854F));

		// Layer 3 shrinks by 1.41 per side, which leaves 3.18 by 3.18 by 2.18. Its turned copy
		// again differs from it by 0.01 of deformation.
		PartDefinition GNParticles_3 = Body.addOrReplaceChild("GNParticles_3", CubeListBuilder.create().texOffs(146, 146).addBox(-3.0F, -3.0F, -2.8333F, 6.0F, 6.0F, 5.0F, new CubeDeformation(-1.41F)), PartPose.offset(-0.0757F, -5.8261F, 8.6933F));

		GNParticles_3.addOrReplaceChild("GNParticles_3_r1", CubeListBuilder.create().texOffs(124, 146).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 5.0F, new CubeDeformation(-1.4F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.1667F, 0.0F, 0.0F, 0.7854F));

		// Layer 2 at -0.81 leaves 4.38 by 4.38 by 1.38.
		PartDefinition GNParticles_2 = Body.addOrReplaceChild("GNParticles_2", CubeListBuilder.create().texOffs(144, 165).addBox(-3.0F, -3.0F, -2.0111F, 6.0F, 6.0F, 3.0F, new CubeDeformation(-0.81F)), PartPose.offset(-0.0757F, -5.8261F, 7.6711F));

		GNParticles_2.addOrReplaceChild("GNParticles_2_r1", CubeListBuilder.create().texOffs(54, 165).addBox(-3.0F, -3.0F, -2.0F, 6.0F, 6.0F, 3.0F, new CubeDeformation(-0.8F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.0111F, 0.0F, 0.0F, 0.7854F));

		// Layer 1 keeps its full 6 by 6 by 2 size, and its turned copy grows by 0.001 instead of
		// shrinking. Worked example: the pivot z of 6.3303 plus Body's world z of -0.6599 gives
		// 5.6704, so the box starting at -1.6704 runs from z 4.0 to 6.0 and begins exactly at the
		// torso's z 4.0 face.
		PartDefinition GNParticles_1 = Body.addOrReplaceChild("GNParticles_1", CubeListBuilder.create().texOffs(34, 176).addBox(-3.0F, -3.0F, -1.6704F, 6.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.0757F, -5.8261F, 6.3303F));

		GNParticles_1.addOrReplaceChild("GNParticles_1_r1", CubeListBuilder.create().texOffs(68, 175).addBox(-3.0F, -3.0F, -1.0F, 6.0F, 6.0F, 2.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.6704F, 0.0F, 0.0F, 0.7854F));

		// ArmLeft sits 15.0827 along +x from Root and carries two boxes of its own plus rotated
		// children. Its world pivot is (14.4632, -38.7388, -0.0019), and most of its children use
		// a z offset of 0.0019, which brings their pivots back to world z 0.
		PartDefinition ArmLeft = Root.addOrReplaceChild("ArmLeft", CubeListBuilder.create().texOffs(120, 95).addBox(-6.0632F, -4.9611F, -2.9981F, 7.0F, 5.0F, 6.0F, new CubeDeformation(0.002F))
		.texOffs(152, 19).addBox(-0.0632F, -4.9611F, -2.9981F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(15.0827F, -9.9696F, -0.0433F));

		// ArmLeft2_r1 holds a 4 by 1 by 6 plate spanning z -3 to 3, plus two 4 by 3 by 1 plates at
		// z 3 to 4 and z -4 to -3 that meet both of its z ends.
		ArmLeft.addOrReplaceChild("ArmLeft2_r1", CubeListBuilder.create().texOffs(104, 58).addBox(-2.0F, -1.0F, -3.0F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(104, 197).addBox(-2.0F, -1.0F, 3.0F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(94, 197).addBox(-2.0F, -1.0F, -4.0F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.2067F, -5.063F, 0.0019F, 0.0F, 0.0F, -0.0873F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r2", CubeListBuilder.create().texOffs(198, 89).addBox(-1.9767F, -2.0195F, 3.0F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(198, 85).addBox(-1.9767F, -2.0195F, -4.0F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.9067F, -0.063F, 0.0019F, 0.0F, 0.0F, 0.1745F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r3", CubeListBuilder.create().texOffs(182, 142).addBox(-3.5F, -2.5F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.4219F, -4.3489F, 3.5019F, 0.0F, 0.0F, 0.0873F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r4", CubeListBuilder.create().texOffs(64, 183).addBox(-3.5F, -2.5F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.3967F, -4.338F, -3.4981F, 0.0F, 0.0F, 0.0873F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r5", CubeListBuilder.create().texOffs(90, 79).addBox(-5.8F, -1.0F, -3.0F, 13.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.8714F, -6.6421F, 0.0019F, 0.0F, 0.0F, -0.1745F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r6", CubeListBuilder.create().texOffs(150, 107).addBox(-3.4767F, -1.7045F, -3.0F, 7.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.2357F, -4.6173F, 0.0019F, 0.0F, 0.0F, -0.1745F));

		// From ArmLeft2_r7 onward, every child is tilted -0.3491 about z, the same tilt used by
		// every ForearmLeft child and by Shield_r1, so the upper and lower arm boxes share one
		// slant.
		ArmLeft.addOrReplaceChild("ArmLeft2_r7", CubeListBuilder.create().texOffs(144, 157).addBox(-2.0F, -1.0F, -3.0F, 4.0F, 2.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.0659F, 5.6775F, 0.0019F, 0.0F, 0.0F, -0.3491F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r8", CubeListBuilder.create().texOffs(52, 174).addBox(-3.4F, -1.5F, -3.0F, 2.0F, 3.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.2948F, 6.1473F, 0.0019F, 0.0F, 0.0F, -0.3491F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r9", CubeListBuilder.create().texOffs(174, 19).addBox(1.4F, -1.5F, -3.0F, 2.0F, 3.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.1948F, 6.1473F, 0.0019F, 0.0F, 0.0F, -0.3491F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r10", CubeListBuilder.create().texOffs(192, 120).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.9123F, 1.1746F, 0.0019F, 0.0F, 0.0F, -0.3491F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r11", CubeListBuilder.create().texOffs(178, 194).addBox(-2.0F, -2.0F, -0.5F, 4.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F))
		.texOffs(194, 173).addBox(-2.0F, -2.0F, -7.3F, 4.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-0.6107F, 3.1403F, 3.4019F, 0.0F, 0.0F, -0.3491F));

		ArmLeft.addOrReplaceChild("ArmLeft2_r12", CubeListBuilder.create().texOffs(46, 147).addBox(-2.0F, -3.0F, -3.0F, 4.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.8687F, 2.2006F, 0.0019F, 0.0F, 0.0F, -0.3491F));

		// ForearmLeft is an empty group at (0.9747, 7.8811, -0.0193) from ArmLeft, which puts its
		// world pivot at (15.4379, -30.8577, -0.0212). Its children's z of 0.0212 cancels back to
		// world z 0. Rotating ForearmLeft swings every forearm box, the shield and the hand about
		// this point.
		PartDefinition ForearmLeft = ArmLeft.addOrReplaceChild("ForearmLeft", CubeListBuilder.create(), PartPose.offset(0.9747F, 7.8811F, -0.0193F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r1", CubeListBuilder.create().texOffs(80, 143).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.6449F, 10.0124F, 0.0212F, 0.0F, 0.0F, -0.3491F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r2", CubeListBuilder.create().texOffs(22, 140).addBox(-2.0F, -1.5F, -4.0F, 4.0F, 3.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(2.5999F, 7.6632F, 0.0212F, 0.0F, 0.0F, -0.3491F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r3", CubeListBuilder.create().texOffs(114, 126).addBox(-2.0F, -6.0F, -3.0F, 4.0F, 11.0F, 6.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(0.781F, 2.4949F, 0.0212F, 0.0F, 0.0F, -0.3491F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r4", CubeListBuilder.create().texOffs(50, 115).addBox(1.2F, -5.0F, -4.0F, 3.0F, 10.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(1.397F, 4.3742F, 0.0212F, 0.0F, 0.0F, -0.3491F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r5", CubeListBuilder.create().texOffs(108, 108).addBox(-4.2F, -5.0F, -4.0F, 3.0F, 10.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(1.497F, 4.3742F, 0.0212F, 0.0F, 0.0F, -0.3491F));

		ForearmLeft.addOrReplaceChild("ForearmLeft_r6", CubeListBuilder.create().texOffs(192, 61).addBox(-2.0F, -1.5F, -1.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F))
		.texOffs(192, 56).addBox(-2.0F, -1.5F, -7.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(0.91F, 2.9647F, 3.0212F, 0.0F, 0.0F, -0.3491F));

		// Shield is an empty group whose four rotated children all share the forearm's -0.3491 z
		// tilt. Shield_r2 and Shield_r3 use one pivot with opposite x tilts of 0.4363 and -0.4363.
		PartDefinition Shield = ForearmLeft.addOrReplaceChild("Shield", CubeListBuilder.create(), PartPose.offset(2.5086F, 7.5035F, -0.0143F));

		// Seven boxes share one tilt. Heavier negative deformations thin some boxes much more than
		// others: the 3 by 20 by 20 slab at -0.4 becomes 2.2 by 19.2 by 19.2, while the 3 by 8 by
		// 8 box at -1.4 becomes only 0.2 by 5.2 by 5.2.
		Shield.addOrReplaceChild("Shield_r1", CubeListBuilder.create().texOffs(168, 143).addBox(-1.5F, -4.0F, -2.0F, 3.0F, 8.0F, 4.0F, new CubeDeformation(-0.4F))
		.texOffs(159, 137).addBox(-4.5F, -3.0F, -5.2F, 6.0F, 2.0F, 10.0F, new CubeDeformation(-0.1F))
		.texOffs(56, 67).addBox(0.7F, -14.4F, -7.0F, 3.0F, 9.0F, 14.0F, new CubeDeformation(-1.0F))
		.texOffs(72, 126).addBox(0.7F, 26.5F, -4.0F, 3.0F, 8.0F, 8.0F, new CubeDeformation(-1.4F))
		.texOffs(0, 82).addBox(0.7F, 19.1F, -6.0F, 3.0F, 10.0F, 12.0F, new CubeDeformation(-1.2F))
		.texOffs(46, 0).addBox(0.7F, 11.6F, -8.0F, 3.0F, 10.0F, 16.0F, new CubeDeformation(-1.0F))
		.texOffs(0, 0).addBox(0.7F, -7.0F, -10.0F, 3.0F, 20.0F, 20.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(4.5579F, -1.9861F, 0.0355F, 0.0F, 0.0F, -0.3491F));

		Shield.addOrReplaceChild("Shield_r2", CubeListBuilder.create().texOffs(152, 69).addBox(-1.5F, 1.6F, 9.7F, 3.0F, 10.0F, 5.0F, new CubeDeformation(-1.01F)), PartPose.offsetAndRotation(3.2392F, -12.0415F, -7.4645F, 0.4363F, 0.0F, -0.3491F));

		Shield.addOrReplaceChild("Shield_r3", CubeListBuilder.create().texOffs(20, 151).addBox(-1.5F, -4.8F, -1.1F, 3.0F, 10.0F, 5.0F, new CubeDeformation(-1.01F)), PartPose.offsetAndRotation(3.2392F, -12.0415F, -7.4645F, -0.4363F, 0.0F, -0.3491F));

		Shield.addOrReplaceChild("Shield_r4", CubeListBuilder.create().texOffs(156, 114).addBox(-1.5F, -1.1F, -1.2F, 3.0F, 6.0F, 6.0F, new CubeDeformation(-1.401F)), PartPose.offsetAndRotation(17.0568F, 25.9221F, 0.0355F, -0.7854F, 0.0F, -0.3491F));

		// Unlike most group parts, HandLeft has a built-in rotation of 0.1745 about x and 0.3491
		// about y, so every child is turned by that before its own rotation. Clip rotations add to
		// this built pose, and resetPose returns the part to it.
		PartDefinition HandLeft = ForearmLeft.addOrReplaceChild("HandLeft", CubeListBuilder.create(), PartPose.offsetAndRotation(3.9226F, 12.118F, -0.1338F, 0.1745F, 0.3491F, 0.0F));

		HandLeft.addOrReplaceChild("HandLeft_r1", CubeListBuilder.create().texOffs(0, 186).addBox(-1.0F, -2.5F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.8058F, 1.8909F, 0.4801F, 0.0F, -0.6981F, -0.3491F));

		HandLeft.addOrReplaceChild("HandLeft_r2", CubeListBuilder.create().texOffs(114, 184).addBox(-1.0F, -1.0F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.9768F, 2.3607F, 0.4801F, 0.0F, -0.6981F, -0.3491F));

		HandLeft.addOrReplaceChild("HandLeft_r3", CubeListBuilder.create().texOffs(94, 201).addBox(-1.0F, -0.6907F, -0.6502F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(1.5855F, -0.471F, -1.5617F, -0.7995F, -0.3119F, 0.2F));

		HandLeft.addOrReplaceChild("HandLeft_r4", CubeListBuilder.create().texOffs(80, 201).addBox(-1.6F, -1.6F, -0.3F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(1.6453F, 1.824F, -3.5844F, -0.6176F, -0.0094F, 0.6888F));

		// HandLeft_r5, r6 and r7 repeat one box and one rotation at pivots that each step by
		// (0.906, -0.3298, -1.1491), and HandLeft_r8, r9 and r10 do the same with their own box.
		// HandLeft_r13 and HandLeft_r12 continue those two rows with a shorter final step.
		HandLeft.addOrReplaceChild("HandLeft_r5", CubeListBuilder.create().texOffs(6, 202).addBox(-1.0F, -0.5F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.0276F, 3.8561F, 2.0888F, -0.6963F, -0.0561F, 1.1548F));

		HandLeft.addOrReplaceChild("HandLeft_r6", CubeListBuilder.create().texOffs(0, 202).addBox(-1.0F, -0.5F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.9336F, 3.5263F, 0.9397F, -0.6963F, -0.0561F, 1.1548F));

		HandLeft.addOrReplaceChild("HandLeft_r7", CubeListBuilder.create().texOffs(170, 201).addBox(-1.0F, -0.5F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(1.8396F, 3.1965F, -0.2094F, -0.6963F, -0.0561F, 1.1548F));

		HandLeft.addOrReplaceChild("HandLeft_r8", CubeListBuilder.create().texOffs(202, 22).addBox(-2.5F, 2.6F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(0.9757F, 6.5866F, 2.0527F, -0.6398F, 0.3013F, 1.6012F));

		HandLeft.addOrReplaceChild("HandLeft_r9", CubeListBuilder.create().texOffs(22, 123).addBox(-2.5F, 2.6F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(1.8817F, 6.2568F, 0.9036F, -0.6398F, 0.3013F, 1.6012F));

		HandLeft.addOrReplaceChild("HandLeft_r10", CubeListBuilder.create().texOffs(202, 19).addBox(-2.5F, 2.6F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(2.7877F, 5.9271F, -0.2454F, -0.6398F, 0.3013F, 1.6012F));

		// HandLeft_r11 stacks four 2 by 2 by 1 boxes along z at 1.65, 0.15, -1.35 and -2.65 inside
		// one part, because all four share a single rotation.
		HandLeft.addOrReplaceChild("HandLeft_r11", CubeListBuilder.create().texOffs(202, 34).addBox(-1.3F, -0.8F, 1.65F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F))
		.texOffs(202, 31).addBox(-1.3F, -0.8F, 0.15F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F))
		.texOffs(202, 28).addBox(-1.3F, -0.8F, -1.35F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F))
		.texOffs(202, 25).addBox(-1.3F, -0.8F, -2.65F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.0166F, 3.4255F, -1.4176F, 0.1091F, 0.691F, 2.9627F));

		HandLeft.addOrReplaceChild("HandLeft_r12", CubeListBuilder.create().texOffs(202, 16).addBox(-2.5F, 2.6F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(3.573F, 5.6412F, -1.2413F, -0.6398F, 0.3013F, 1.6012F));

		HandLeft.addOrReplaceChild("HandLeft_r13", CubeListBuilder.create().texOffs(124, 201).addBox(-1.0F, -0.5F, -0.5F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(2.6248F, 2.9107F, -1.2052F, -0.6963F, -0.0561F, 1.1548F));

		// ArmRight mirrors ArmLeft across x, with its pivot at x -15.424 against 15.0827, and its
		// children mostly tilt by +0.3491 about z where the left arm's tilt by -0.3491. Its world
		// pivot z is 0.0414 + 0.102 = 0.1434, and most of its children use a z offset of -0.1434
		// to return to world z 0, just as on the left.
		PartDefinition ArmRight = Root.addOrReplaceChild("ArmRight", CubeListBuilder.create().texOffs(106, 34).addBox(-0.9564F, -5.5927F, -3.1434F, 8.0F, 5.0F, 6.0F, new CubeDeformation(0.002F))
		.texOffs(152, 10).addBox(-4.5564F, -5.4927F, -3.1434F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(-15.424F, -9.438F, 0.102F));

		ArmRight.addOrReplaceChild("ArmRight_r1", CubeListBuilder.create().texOffs(124, 197).addBox(-2.0F, -1.5F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(114, 197).addBox(-2.0F, -1.5F, -7.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.9564F, -1.0965F, 3.3566F, 0.0F, 0.0F, -0.1745F));

		ArmRight.addOrReplaceChild("ArmRight_r2", CubeListBuilder.create().texOffs(182, 0).addBox(-5.0F, -1.5F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.8301F, -5.9079F, 3.3566F, 0.0F, 0.0F, -0.0873F));

		ArmRight.addOrReplaceChild("ArmRight_r3", CubeListBuilder.create().texOffs(116, 13).addBox(-5.0F, -1.5F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.8301F, -6.0079F, -3.6434F, 0.0F, 0.0F, -0.0873F));

		ArmRight.addOrReplaceChild("ArmRight_r4", CubeListBuilder.create().texOffs(76, 197).addBox(-2.0F, -1.5F, -0.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(66, 197).addBox(-2.0F, -1.5F, 6.5F, 4.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.7564F, -5.0965F, -3.6434F, 0.0F, 0.0F, 0.0873F));

		ArmRight.addOrReplaceChild("ArmRight_r5", CubeListBuilder.create().texOffs(90, 87).addBox(-6.0F, -2.5F, -3.0F, 13.0F, 2.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(150, 100).addBox(-5.0F, -0.5F, -3.0F, 7.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.6564F, -6.0927F, -0.1434F, 0.0F, 0.0F, 0.1745F));

		ArmRight.addOrReplaceChild("ArmRight_r6", CubeListBuilder.create().texOffs(84, 19).addBox(-2.0F, -0.5F, -3.0F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8436F, -6.0927F, -0.1434F, 0.0F, 0.0F, 0.0873F));

		ArmRight.addOrReplaceChild("ArmRight_r7", CubeListBuilder.create().texOffs(192, 135).addBox(-2.0F, -2.0F, -0.5F, 4.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F))
		.texOffs(192, 105).addBox(-2.0F, -2.0F, -7.4F, 4.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.496F, 2.6087F, 3.2566F, 0.0F, 0.0F, 0.3491F));

		ArmRight.addOrReplaceChild("ArmRight_r8", CubeListBuilder.create().texOffs(0, 148).addBox(-2.0F, -3.0F, -3.0F, 4.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.838F, 1.669F, -0.1434F, 0.0F, 0.0F, 0.3491F));

		ArmRight.addOrReplaceChild("ArmRight_r9", CubeListBuilder.create().texOffs(156, 126).addBox(-2.0F, -1.0F, -3.0F, 4.0F, 2.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-0.4274F, 5.1459F, -0.1434F, 0.0F, 0.0F, 0.3491F));

		ArmRight.addOrReplaceChild("ArmRight_r10", CubeListBuilder.create().texOffs(172, 45).addBox(-1.0F, -1.5F, -3.0F, 2.0F, 3.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-2.8537F, 4.7949F, -0.1434F, 0.0F, 0.0F, 0.3491F));

		ArmRight.addOrReplaceChild("ArmRight_r11", CubeListBuilder.create().texOffs(174, 10).addBox(-1.0F, -1.5F, -3.0F, 2.0F, 3.0F, 6.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6568F, 6.4366F, -0.1434F, 0.0F, 0.0F, 0.3491F));

		ArmRight.addOrReplaceChild("ArmRight_r12", CubeListBuilder.create().texOffs(34, 191).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.981F, 0.643F, -0.1434F, 0.0F, 0.0F, 0.3491F));

		// ForearmRight is an empty group like ForearmLeft. Sword_Hand and HandRight both hang from
		// it, so rotating it carries the sword and the hand together.
		PartDefinition ForearmRight = ArmRight.addOrReplaceChild("ForearmRight", CubeListBuilder.create(), PartPose.offset(-1.661F, 6.8415F, -0.1756F));

		ForearmRight.addOrReplaceChild("ForearmRight_r1", CubeListBuilder.create().texOffs(192, 51).addBox(-2.0F, -1.5F, -1.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F))
		.texOffs(190, 23).addBox(-2.0F, -1.5F, -7.0F, 4.0F, 3.0F, 2.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-0.6475F, 3.4727F, 3.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r2", CubeListBuilder.create().texOffs(168, 67).addBox(-1.5F, -4.0F, -2.0F, 3.0F, 8.0F, 4.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-6.7911F, 6.0254F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r3", CubeListBuilder.create().texOffs(94, 126).addBox(-2.0F, -6.0F, -3.0F, 4.0F, 11.0F, 6.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-0.4765F, 3.0029F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r4", CubeListBuilder.create().texOffs(28, 108).addBox(-1.5F, -5.0F, -4.0F, 3.0F, 10.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-3.6977F, 3.9588F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r5", CubeListBuilder.create().texOffs(86, 108).addBox(-1.5F, -5.0F, -4.0F, 3.0F, 10.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(1.3766F, 5.8057F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r6", CubeListBuilder.create().texOffs(134, 135).addBox(-2.0F, -1.5F, -4.0F, 4.0F, 3.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(-2.3576F, 8.1712F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		ForearmRight.addOrReplaceChild("ForearmRight_r7", CubeListBuilder.create().texOffs(142, 0).addBox(-3.0F, -2.0F, -3.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.2127F, 10.5204F, 0.0322F, 0.0F, 0.0F, 0.3491F));

		// Sword_Hand is offset 17.8716 down from the forearm pivot, and its rotated child is moved
		// back up by -13.4428. The child's pivot therefore lands 4.4288 below the forearm pivot,
		// while the point about which Sword_Hand itself turns lies 13.4428 below that.
		PartDefinition Sword_Hand = ForearmRight.addOrReplaceChild("Sword_Hand", CubeListBuilder.create(), PartPose.offset(-6.9301F, 17.8716F, -1.4474F));

		// Fourteen boxes share the 0.3491 z tilt. The 2 by 28 by 14 slab is the largest, and the
		// boxes with -0.1 deformation come out 0.2 smaller per axis than their listed size.
		Sword_Hand.addOrReplaceChild("Sword_Hand_r1", CubeListBuilder.create().texOffs(192, 114).addBox(3.2F, 11.2F, -4.8F, 3.0F, 4.0F, 2.0F, new CubeDeformation(-0.1F))
		.texOffs(146, 183).addBox(3.8F, 8.6F, -7.6F, 2.0F, 3.0F, 5.0F, new CubeDeformation(-0.1F))
		.texOffs(0, 104).addBox(3.8F, 7.9F, -6.6F, 2.0F, 3.0F, 12.0F, new CubeDeformation(-0.2F))
		.texOffs(166, 94).addBox(3.2F, 11.2F, -7.8F, 3.0F, 4.0F, 2.0F, new CubeDeformation(-0.1F))
		.texOffs(148, 174).addBox(5.2F, 14.0F, -2.2F, 1.0F, 2.0F, 7.0F, new CubeDeformation(-0.1F))
		.texOffs(68, 142).addBox(2.5F, -1.0F, 4.5F, 4.0F, 21.0F, 2.0F, new CubeDeformation(-0.1F))
		.texOffs(132, 174).addBox(3.2F, 14.0F, -2.2F, 1.0F, 2.0F, 7.0F, new CubeDeformation(-0.1F))
		.texOffs(134, 80).addBox(3.7F, 16.2F, -7.0F, 2.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(22, 126).addBox(3.7F, 14.8F, -7.0F, 2.0F, 4.0F, 10.0F, new CubeDeformation(-0.11F))
		.texOffs(172, 28).addBox(3.2F, 15.0F, -7.0F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.1F))
		.texOffs(176, 129).addBox(-2.5F, 15.0F, -6.0F, 6.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F))
		.texOffs(32, 40).addBox(-2.5F, 8.0F, -9.0F, 2.0F, 9.0F, 18.0F, new CubeDeformation(0.001F))
		.texOffs(0, 40).addBox(-2.5F, -7.0F, -7.0F, 2.0F, 28.0F, 14.0F, new CubeDeformation(0.0F))
		.texOffs(104, 46).addBox(-1.5F, -1.0F, -4.0F, 5.0F, 2.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.3277F, -13.4428F, 1.4796F, 0.0F, 0.0F, 0.3491F));

		// Sword_Blade is nested one level below Sword_Hand, so it picks up both the hand group's
		// pose and its own.
		PartDefinition Sword_Blade = Sword_Hand.addOrReplaceChild("Sword_Blade", CubeListBuilder.create(), PartPose.offset(-1.3529F, 7.8153F, -0.5147F));

		Sword_Blade.addOrReplaceChild("Sword_Blade_r1", CubeListBuilder.create().texOffs(128, 74).addBox(-1.0F, -1.5F, -5.0F, 2.0F, 3.0F, 10.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(0.3593F, -1.1387F, -0.0056F, 0.0F, 0.0F, 0.3491F));

		// Sword_Blade_r2, r3 and r4 share the pivot (-8.2307, 22.4622, 0.0194) and differ only in
		// their x tilt (-0.5236, 0.7854 and 0.5236) and their box, so three boxes fan out around
		// one point. Deformations of -0.9 to -0.92 thin each 2-wide box to between 0.16 and 0.2.
		Sword_Blade.addOrReplaceChild("Sword_Blade_r2", CubeListBuilder.create().texOffs(128, 157).addBox(-1.0F, 1.5009F, 1.196F, 2.0F, 7.0F, 5.9F, new CubeDeformation(-0.9F)), PartPose.offsetAndRotation(-8.2307F, 22.4622F, 0.0194F, -0.5236F, 0.0F, 0.3491F));

		Sword_Blade.addOrReplaceChild("Sword_Blade_r3", CubeListBuilder.create().texOffs(64, 189).addBox(-1.0F, 4.6804F, -8.6649F, 2.0F, 4.0F, 4.0F, new CubeDeformation(-0.92F)), PartPose.offsetAndRotation(-8.2307F, 22.4622F, 0.0194F, 0.7854F, 0.0F, 0.3491F));

		Sword_Blade.addOrReplaceChild("Sword_Blade_r4", CubeListBuilder.create().texOffs(112, 157).addBox(-1.0F, 1.2759F, -7.0393F, 2.0F, 7.0F, 5.9F, new CubeDeformation(-0.91F)), PartPose.offsetAndRotation(-8.2307F, 22.4622F, 0.0194F, 0.5236F, 0.0F, 0.3491F));

		// Sword_Blade_r5 is the longest box in the model, 2 by 31 by 10, and its -0.8 deformation
		// leaves 0.4 by 29.4 by 8.4.
		Sword_Blade.addOrReplaceChild("Sword_Blade_r5", CubeListBuilder.create().texOffs(32, 67).addBox(3.7F, 19.8F, -7.0F, 2.0F, 31.0F, 10.0F, new CubeDeformation(-0.8F)), PartPose.offsetAndRotation(2.6805F, -21.2581F, 1.9944F, 0.0F, 0.0F, 0.3491F));

		// HandRight has a built-in rotation like HandLeft, but with 0.3491 about x and -0.6981
		// about y, against the left hand's 0.1745 and 0.3491.
		PartDefinition HandRight = ForearmRight.addOrReplaceChild("HandRight", CubeListBuilder.create(), PartPose.offsetAndRotation(-3.9082F, 15.4134F, 0.3399F, 0.3491F, -0.6981F, 0.0F));

		HandRight.addOrReplaceChild("HandRight_r1", CubeListBuilder.create().texOffs(132, 183).addBox(-1.0F, -3.5F, -2.5F, 2.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(100, 184).addBox(-1.0F, -0.5F, -2.5F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.001F)), PartPose.offsetAndRotation(-1.6154F, -0.7352F, 1.9085F, 0.0F, 0.6981F, 0.3491F));

		HandRight.addOrReplaceChild("HandRight_r2", CubeListBuilder.create().texOffs(200, 124).addBox(-0.4F, -1.3F, -2.1F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-1.1664F, -1.6137F, -2.1381F, 0.0677F, -0.9397F, 0.0134F));

		HandRight.addOrReplaceChild("HandRight_r3", CubeListBuilder.create().texOffs(74, 201).addBox(-2.4576F, -0.9475F, -0.5497F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-1.7517F, 0.4556F, -1.0542F, -0.145F, -0.7275F, -2.5697F));

		// HandRight_r4 to r7 repeat one 2 by 2 by 1 box and one rotation at four pivots spread
		// along x and z, so a single row of copies shares the same turn.
		HandRight.addOrReplaceChild("HandRight_r4", CubeListBuilder.create().texOffs(202, 13).addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.026F, -0.7748F, -2.1779F, 0.0981F, -0.7257F, -2.8777F));

		HandRight.addOrReplaceChild("HandRight_r5", CubeListBuilder.create().texOffs(12, 202).addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.7006F, -0.5276F, -1.0761F, 0.0981F, -0.7257F, -2.8777F));

		HandRight.addOrReplaceChild("HandRight_r6", CubeListBuilder.create().texOffs(202, 10).addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6828F, -0.1166F, 0.1182F, 0.0981F, -0.7257F, -2.8777F));

		HandRight.addOrReplaceChild("HandRight_r7", CubeListBuilder.create().texOffs(200, 178).addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(2.5969F, 0.177F, 1.2772F, 0.0981F, -0.7257F, -2.8777F));

		HandRight.addOrReplaceChild("HandRight_r8", CubeListBuilder.create().texOffs(56, 201).addBox(-2.4762F, -0.8074F, -0.5479F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(0.8292F, 1.4135F, 2.3797F, -0.145F, -0.7275F, -2.5697F));

		HandRight.addOrReplaceChild("HandRight_r9", CubeListBuilder.create().texOffs(62, 201).addBox(-2.4576F, -0.9475F, -0.5497F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-0.0768F, 1.0837F, 1.2306F, -0.145F, -0.7275F, -2.5697F));

		HandRight.addOrReplaceChild("HandRight_r10", CubeListBuilder.create().texOffs(68, 201).addBox(-2.4576F, -0.9475F, -0.5497F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-1.0433F, 0.7319F, 0.005F, -0.145F, -0.7275F, -2.5697F));

		// HandRight_r11 is the only right-hand child with a large x tilt (-1.362), and it holds
		// the longest box in the hand, 2 by 5 by 1.
		HandRight.addOrReplaceChild("HandRight_r11", CubeListBuilder.create().texOffs(50, 108).addBox(-1.0F, -2.0F, -0.5F, 2.0F, 5.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-1.7607F, -2.9065F, -0.8583F, -1.362F, -0.8926F, 0.0307F));

		HandRight.addOrReplaceChild("HandRight_r12", CubeListBuilder.create().texOffs(118, 201).addBox(-0.6175F, 0.0389F, -0.4667F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-2.7062F, 0.5705F, 1.2191F, -0.6906F, 0.1119F, -1.0875F));

		HandRight.addOrReplaceChild("HandRight_r13", CubeListBuilder.create().texOffs(112, 201).addBox(-0.6175F, 0.0389F, -0.4668F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-1.7398F, 0.9222F, 2.4448F, -0.6906F, 0.1119F, -1.0875F));

		HandRight.addOrReplaceChild("HandRight_r14", CubeListBuilder.create().texOffs(100, 201).addBox(-0.6175F, 0.0389F, -0.4667F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-0.8338F, 1.252F, 3.5938F, -0.6906F, 0.1119F, -1.0875F));

		HandRight.addOrReplaceChild("HandRight_r15", CubeListBuilder.create().texOffs(106, 201).addBox(-0.6175F, 0.0389F, -0.4667F, 2.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-3.4465F, 0.2516F, 0.2299F, -0.6906F, 0.1119F, -1.0875F));

		// LegLeft is an empty group at (6.2369, 3.2589, 0.6363) from Root. Every one of its
		// rotated children uses the same (0, -0.1745, -0.1745) rotation, so the thigh pieces share
		// one slant.
		PartDefinition LegLeft = Root.addOrReplaceChild("LegLeft", CubeListBuilder.create(), PartPose.offset(6.2369F, 3.2589F, 0.6363F));

		LegLeft.addOrReplaceChild("LegLeft_r1", CubeListBuilder.create().texOffs(84, 0).addBox(-3.5F, -5.0F, -4.5F, 7.0F, 10.0F, 9.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(1.5982F, 11.1718F, -0.2827F, 0.0F, -0.1745F, -0.1745F));

		LegLeft.addOrReplaceChild("LegLeft_r2", CubeListBuilder.create().texOffs(80, 185).addBox(-2.0F, 1.5F, -3.5F, 4.0F, 4.0F, 3.0F, new CubeDeformation(0.1F))
		.texOffs(196, 148).addBox(-1.0F, -5.5F, 3.3F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.1F))
		.texOffs(42, 195).addBox(-1.0F, -5.5F, -4.7F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.1F))
		.texOffs(46, 133).addBox(-2.0F, -5.5F, -3.5F, 4.0F, 7.0F, 7.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(3.0601F, 19.5317F, -0.2471F, 0.0F, -0.1745F, -0.1745F));

		LegLeft.addOrReplaceChild("LegLeft_r3", CubeListBuilder.create().texOffs(90, 170).addBox(-2.5F, -2.0F, -2.0F, 5.0F, 4.0F, 4.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(3.4089F, 23.0237F, 1.2301F, 0.0F, -0.1745F, -0.1745F));

		LegLeft.addOrReplaceChild("LegLeft_r4", CubeListBuilder.create().texOffs(132, 13).addBox(-3.0F, -5.5F, -2.5F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.7148F, 3.7064F, -0.1777F, 0.0F, -0.1745F, -0.1745F));

		// CalfLeft sits 24.5636 below LegLeft's pivot, and FootLeft a further 18.1539 below that.
		// None of these groups has its own rotation, so the foot pivot's world y is simply
		// -28.7692 + 3.2589 + 24.5636 + 18.1539 = 17.2072. Rotating any higher group moves every
		// part below it.
		PartDefinition CalfLeft = LegLeft.addOrReplaceChild("CalfLeft", CubeListBuilder.create(), PartPose.offset(5.1512F, 24.5636F, -1.1851F));

		CalfLeft.addOrReplaceChild("CalfLeft_r1", CubeListBuilder.create().texOffs(192, 85).addBox(-1.0F, -4.5F, -0.5F, 2.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.917F, 4.9367F, 4.8772F, 0.0F, -0.1745F, -0.1745F));

		CalfLeft.addOrReplaceChild("CalfLeft_r2", CubeListBuilder.create().texOffs(96, 156).addBox(-1.5F, 3.5F, -2.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(-0.1803F, 4.8465F, 0.938F, 0.0F, -0.1745F, -0.1745F));

		CalfLeft.addOrReplaceChild("CalfLeft_r3", CubeListBuilder.create().texOffs(134, 197).addBox(-0.5F, -4.5F, -0.5F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(1.5885F, 12.6647F, -2.0316F, 0.0F, -0.1745F, -0.1745F));

		// A deformation of 1.0 grows the 3 by 9 by 5 box to 5 by 11 by 7, the only box on this leg
		// that is enlarged by a full unit per side.
		CalfLeft.addOrReplaceChild("CalfLeft_r4", CubeListBuilder.create().texOffs(88, 192).addBox(-1.0F, -2.5F, -4.5F, 2.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(156, 28).addBox(-1.5F, -2.5F, -2.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(-0.5803F, 2.8465F, 0.938F, 0.0F, -0.1745F, -0.1745F));

		// CalfLeft_r5 adds a 0.1745 x tilt on top of the shared leg rotation, the only calf child
		// on this side that does so.
		CalfLeft.addOrReplaceChild("CalfLeft_r5", CubeListBuilder.create().texOffs(120, 170).addBox(0.0F, -0.4F, -3.8F, 1.0F, 9.0F, 5.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.1016F, 0.8433F, 2.2449F, 0.1745F, -0.1745F, -0.1745F));

		CalfLeft.addOrReplaceChild("CalfLeft_r6", CubeListBuilder.create().texOffs(182, 80).addBox(-1.2F, 0.0F, -1.5F, 1.0F, 9.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-2.5354F, 1.2251F, -1.5279F, 0.0F, -0.1745F, -0.1745F));

		CalfLeft.addOrReplaceChild("CalfLeft_r7", CubeListBuilder.create().texOffs(182, 54).addBox(-0.9F, 0.0F, -1.5F, 1.0F, 9.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-3.3898F, 1.4965F, 1.9569F, 0.0F, -0.1745F, -0.1745F));

		PartDefinition FootLeft = CalfLeft.addOrReplaceChild("FootLeft", CubeListBuilder.create(), PartPose.offset(2.8468F, 18.1539F, 1.5217F));

		// FootLeft_r1's pivot sits 11.3074 above the foot pivot, and its boxes start 10.6 and 10.7
		// below that pivot. Before the rotation is applied, the 6-high box therefore spans -0.7074
		// to 5.2926 relative to the foot pivot.
		FootLeft.addOrReplaceChild("FootLeft_r1", CubeListBuilder.create().texOffs(50, 191).addBox(-1.5F, 10.7F, -0.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.1F))
		.texOffs(166, 56).addBox(-1.5F, 10.6F, -2.5F, 3.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.727F, -11.3074F, -0.5837F, 0.0F, -0.1745F, -0.1745F));

		// FootLeft_r2 to r6 tilt about y, and about x for r4 and r5, but drop the z tilt that the
		// leg children and FootLeft_r1 use.
		FootLeft.addOrReplaceChild("FootLeft_r2", CubeListBuilder.create().texOffs(174, 114).addBox(-2.5F, -1.0F, -1.5F, 4.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.3453F, 5.686F, 0.46F, 0.0F, -0.1745F, 0.0F));

		FootLeft.addOrReplaceChild("FootLeft_r3", CubeListBuilder.create().texOffs(188, 187).addBox(-2.5F, -1.5F, -1.5F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.7453F, 5.186F, -2.94F, 0.0F, -0.1745F, 0.0F));

		FootLeft.addOrReplaceChild("FootLeft_r4", CubeListBuilder.create().texOffs(94, 191).addBox(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.153F, 3.5931F, -2.7411F, -0.7854F, -0.1745F, 0.0F));

		FootLeft.addOrReplaceChild("FootLeft_r5", CubeListBuilder.create().texOffs(118, 191).addBox(-2.0F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.8007F, 5.0257F, -3.4791F, -0.3491F, -0.1745F, 0.0F));

		FootLeft.addOrReplaceChild("FootLeft_r6", CubeListBuilder.create().texOffs(76, 192).addBox(-2.0F, -1.5F, -2.0F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(1.1571F, 6.186F, -5.2623F, 0.0F, -0.1745F, 0.0F));

		// LegRight at (-6.0223, 3.2765, 0.6354) mirrors LegLeft in x, and its children use the
		// mirrored rotation (0, 0.1745, 0.1745).
		PartDefinition LegRight = Root.addOrReplaceChild("LegRight", CubeListBuilder.create(), PartPose.offset(-6.0223F, 3.2765F, 0.6354F));

		LegRight.addOrReplaceChild("LegRight_r1", CubeListBuilder.create().texOffs(72, 46).addBox(-3.9F, 2.5F, 0.4F, 7.0F, 10.0F, 9.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-0.6903F, 3.6887F, -5.1768F, 0.0F, 0.1745F, 0.1745F));

		LegRight.addOrReplaceChild("LegRight_r2", CubeListBuilder.create().texOffs(0, 169).addBox(-2.5F, -2.0F, -2.0F, 5.0F, 4.0F, 4.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-3.432F, 23.0061F, 1.231F, 0.0F, 0.1745F, 0.1745F));

		LegRight.addOrReplaceChild("LegRight_r3", CubeListBuilder.create().texOffs(160, 184).addBox(-2.0F, -2.0F, -1.5F, 4.0F, 4.0F, 3.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-4.0305F, 22.9006F, -2.2158F, 0.0F, 0.1745F, 0.1745F));

		LegRight.addOrReplaceChild("LegRight_r4", CubeListBuilder.create().texOffs(134, 29).addBox(-2.0F, -5.5F, -3.5F, 4.0F, 7.0F, 7.0F, new CubeDeformation(0.1F))
		.texOffs(196, 156).addBox(-1.0F, -5.5F, 3.3F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.1F))
		.texOffs(150, 114).addBox(-1.0F, -5.5F, -4.7F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-3.0807F, 19.514F, -0.2462F, 0.0F, 0.1745F, 0.1745F));

		LegRight.addOrReplaceChild("LegRight_r5", CubeListBuilder.create().texOffs(130, 106).addBox(-2.0F, -5.5F, -2.5F, 5.0F, 11.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.6903F, 3.6887F, -0.1768F, 0.0F, 0.1745F, 0.1745F));

		// CalfRight and FootRight follow the left chain's layout, with their x offsets of opposite
		// sign.
		PartDefinition CalfRight = LegRight.addOrReplaceChild("CalfRight", CubeListBuilder.create(), PartPose.offset(-5.1287F, 24.7109F, -1.2045F));

		CalfRight.addOrReplaceChild("CalfRight_r1", CubeListBuilder.create().texOffs(192, 95).addBox(-1.0F, -2.5F, 3.5F, 2.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(172, 191).addBox(-1.0F, -2.5F, -4.5F, 2.0F, 9.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(80, 153).addBox(-1.5F, -2.5F, -2.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(0.6588F, 2.6816F, 0.9583F, 0.0F, 0.1745F, 0.1745F));

		CalfRight.addOrReplaceChild("CalfRight_r2", CubeListBuilder.create().texOffs(182, 67).addBox(-0.1F, -0.5F, -2.5F, 1.0F, 9.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(2.8625F, 2.1072F, -0.6879F, 0.0F, 0.1745F, 0.1745F));

		CalfRight.addOrReplaceChild("CalfRight_r3", CubeListBuilder.create().texOffs(178, 181).addBox(0.0F, -0.3F, -1.1F, 1.0F, 9.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(3.2378F, 1.9706F, 1.5772F, 0.0F, 0.1745F, 0.1745F));

		CalfRight.addOrReplaceChild("CalfRight_r4", CubeListBuilder.create().texOffs(108, 170).addBox(-0.9F, -0.4F, -2.5F, 1.0F, 9.0F, 5.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.3589F, 1.124F, 1.3532F, 0.0873F, 0.1745F, 0.1745F));

		CalfRight.addOrReplaceChild("CalfRight_r5", CubeListBuilder.create().texOffs(30, 197).addBox(-0.5F, -4.5F, -0.5F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(-1.6724F, 12.4998F, -2.0114F, 0.0F, 0.1745F, 0.1745F));

		CalfRight.addOrReplaceChild("CalfRight_r6", CubeListBuilder.create().texOffs(156, 42).addBox(-1.5F, 3.5F, -2.5F, 3.0F, 9.0F, 5.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(0.1588F, 4.6816F, 0.9583F, 0.0F, 0.1745F, 0.1745F));

		PartDefinition FootRight = CalfRight.addOrReplaceChild("FootRight", CubeListBuilder.create(), PartPose.offset(-2.8907F, 17.9891F, 1.5426F));

		FootRight.addOrReplaceChild("FootRight_r1", CubeListBuilder.create().texOffs(22, 191).addBox(-1.5F, 10.7F, -0.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.4F)), PartPose.offsetAndRotation(2.7495F, -11.3074F, -0.5844F, 0.0F, 0.1745F, 0.1745F));

		FootRight.addOrReplaceChild("FootRight_r2", CubeListBuilder.create().texOffs(106, 191).addBox(-1.0F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-0.8228F, 5.0257F, -3.4798F, -0.3491F, 0.1745F, 0.0F));

		FootRight.addOrReplaceChild("FootRight_r3", CubeListBuilder.create().texOffs(130, 191).addBox(-1.5F, -0.5F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.0218F, 2.886F, -2.0407F, -0.7854F, 0.1745F, 0.0F));

		FootRight.addOrReplaceChild("FootRight_r4", CubeListBuilder.create().texOffs(192, 80).addBox(-1.1F, -1.5F, -1.5F, 3.0F, 2.0F, 3.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-1.1547F, 6.186F, -5.7728F, 0.0F, 0.1745F, 0.0F));

		FootRight.addOrReplaceChild("FootRight_r5", CubeListBuilder.create().texOffs(188, 181).addBox(-1.5F, -2.0F, -1.5F, 4.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.7782F, 5.686F, -2.9407F, 0.0F, 0.1745F, 0.0F));

		FootRight.addOrReplaceChild("FootRight_r6", CubeListBuilder.create().texOffs(172, 38).addBox(-1.5F, -1.0F, -1.5F, 4.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.3781F, 5.686F, 0.4593F, 0.0F, 0.1745F, 0.0F));

		FootRight.addOrReplaceChild("FootRight_r7", CubeListBuilder.create().texOffs(18, 166).addBox(-1.5F, -3.0F, -2.5F, 3.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.3879F, 2.086F, -0.5844F, 0.0F, 0.1745F, 0.1745F));

		// The two 256 values are the texture width and height. texOffs coordinates such as (202,
		// 37) are divided by them to form UVs, so they must match the size of the texture image
		// that is bound.
		return LayerDefinition.create(meshdefinition, 256, 256);
	}

	/**
	 * Poses the model from ageInTicks, which includes the partial tick, in three steps that must
	 * stay in order: reset, update the state flags, then apply clips. Clip selection is
	 * all-or-nothing: at most one clip from the special chain or from the locomotion block is
	 * applied per call.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Keyframe clips add their offsets, rotations and scales to each part's current pose.
		// Without this reset, every call would stack onto the previous call's result. getAllParts
		// includes Center itself.
		root().getAllParts().forEach(ModelPart::resetPose);

		// The state bundle is found by the entity's UUID, so it lasts across calls. The flag
		// methods below both read and change it.
		Gn001ClientAnimStates.States s = Gn001ClientAnimStates.get(entity.getUUID());

		// The flags must be updated before the chain below reads isStarted, so that a state
		// started or stopped in this call takes effect in this same call.
		updateAnimationFlags(entity, s);

		// Only the first started state in this order is applied, and any later one is skipped even
		// if it is also started: with both attack1 and breath started, only attack_1 plays.
		// Applying any of these returns before the locomotion clips below, so the two groups never
		// mix.
		boolean hasSpecialAnimation = false;
		if (s.flySpin.isStarted()) {
			// A speed of 0.6667 plays fly_spin at two-thirds rate. animate advances the clip by
			// the change in ageInTicks times speed times 50 milliseconds, so 30 ticks after the
			// start the clip stands at about 1000 ms rather than 1500 ms.
			animate(s.flySpin, Gn001Animations.fly_spin, ageInTicks, 0.6667f);
			hasSpecialAnimation = true;
		} else if (s.useItemRight.isStarted()) {
			// useItemRight is listed ahead of attack1 to attack3. When two of these are started at
			// once, the one earlier in this list is the one shown.
			animate(s.useItemRight, Gn001Animations.use_item_right, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.attack1.isStarted()) {
			animate(s.attack1, Gn001Animations.attack_1, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.attack2.isStarted()) {
			animate(s.attack2, Gn001Animations.attack_2, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.attack3.isStarted()) {
			animate(s.attack3, Gn001Animations.attack_3, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.breath.isStarted()) {
			animate(s.breath, Gn001Animations.breath, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.flyFire.isStarted()) {
			animate(s.flyFire, Gn001Animations.fly_fire, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.flyKick.isStarted()) {
			animate(s.flyKick, Gn001Animations.fly_kick, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.castMassBuff.isStarted()) {
			// This class has no start call for castMassBuff, selfBuff, flyLandEnd, land, jump or
			// fallLoop. Their clips show only when those states are started through the shared
			// state bundle.
			animate(s.castMassBuff, Gn001Animations.cast_mass_buff, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.selfBuff.isStarted()) {
			animate(s.selfBuff, Gn001Animations.self_buff, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.flyLandEnd.isStarted()) {
			animate(s.flyLandEnd, Gn001Animations.fly_land_end, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.land.isStarted()) {
			animate(s.land, Gn001Animations.land, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.jump.isStarted()) {
			animate(s.jump, Gn001Animations.jump, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.fallLoop.isStarted()) {
			animate(s.fallLoop, Gn001Animations.fall_loop, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.appearance.isStarted()) {
			// appearance is checked ahead of death, so it wins whenever both are started.
			animate(s.appearance, Gn001Animations.appearance, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.death.isStarted()) {
			// death comes after most action clips in this order. When the entity is dying,
			// updateAnimationFlags stops many of those earlier states through stopAll, which lets
			// death be reached here.
			animate(s.death, Gn001Animations.death, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.walk.isStarted()) {
			// Walk is not a special animation; the locomotion clips below pose the moving entity.
		} else if (s.blitzAttack1.isStarted()) {
			// The blitz and downwardChop states sit after the walk branch, so they are reached
			// only while walk is stopped.
			animate(s.blitzAttack1, Gn001Animations.blitz_attack1, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack2.isStarted()) {
			animate(s.blitzAttack2, Gn001Animations.blitz_attack2, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack3.isStarted()) {
			animate(s.blitzAttack3, Gn001Animations.blitz_attack3, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack4.isStarted()) {
			animate(s.blitzAttack4, Gn001Animations.blitz_attack4, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack5.isStarted()) {
			animate(s.blitzAttack5, Gn001Animations.blitz_attack5, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack6.isStarted()) {
			animate(s.blitzAttack6, Gn001Animations.blitz_attack6, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.blitzAttack7.isStarted()) {
			animate(s.blitzAttack7, Gn001Animations.blitz_attack7, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		} else if (s.downwardChop.isStarted()) {
			animate(s.downwardChop, Gn001Animations.downward_chop, ageInTicks, 1.0f);
			hasSpecialAnimation = true;
		}

		if (hasSpecialAnimation) {
			return;
		}

		// Reached only when nothing in the chain above is started. Flying mode is checked ahead of
		// water, crouching and sleeping.
		if (entity.isFlyingMode()) {
			if (s.flyDive.isStarted()) {
				animate(s.flyDive, Gn001Animations.fly_dive, ageInTicks, 1.0f);
			} else if (s.flyDiveAlt.isStarted()) {
				animate(s.flyDiveAlt, Gn001Animations.fly_dive_alt, ageInTicks, 1.0f);
			} else if (s.flySoaring.isStarted()) {
				animate(s.flySoaring, Gn001Animations.fly_soaring, ageInTicks, 1.0f);
			} else if (s.flyLand.isStarted()) {
				animate(s.flyLand, Gn001Animations.fly_land, ageInTicks, 1.0f);
			} else {
				// animate leaves the pose untouched for a stopped state, so if fly is not started,
				// the reset pose shows. The fly state that the ultimate path starts is drawn only
				// here, which requires isFlyingMode.
				animate(s.fly, Gn001Animations.fly, ageInTicks, 1.0f);
			}
		} else if (entity.isInWater()) {
			// getDeltaMovement is in blocks per tick, and a squared horizontal speed above 0.8
			// means faster than about 0.894 blocks per tick. Example: x 0.6 and z 0.7 give 0.36 +
			// 0.49 = 0.85, so swim_fast is chosen.
			if (entity.getDeltaMovement().horizontalDistanceSqr() > 0.8) {
				animate(s.swimFast, Gn001Animations.swim_fast, ageInTicks, 1.0f);
			} else {
				animate(s.swim, Gn001Animations.swim, ageInTicks, 1.0f);
			}
		} else if (entity.isCrouching()) {
			// A limbSwingAmount above 0.01 selects the moving sneak clip; 0.01 or less selects the
			// still one.
			if (limbSwingAmount > 0.01f) {
				// animateWalk ties clip time to limbSwing rather than to age: time in ms is
				// limbSwing times 50 times 2.0, and the clip's values are scaled by
				// min(limbSwingAmount times 2.5, 1). A limbSwing of 10 gives 1000 ms; an amount of
				// 0.2 gives half strength, and 0.4 or more gives full strength.
				animateWalk(Gn001Animations.sneak_walk, limbSwing, limbSwingAmount, 2.0f, 2.5f);
			} else {
				animate(s.sneak, Gn001Animations.sneak, ageInTicks, 1.0f);
			}
		} else if (entity.isSleeping()) {
			// sleep and statuePose1 are drawn through animate, so they show only while their
			// states are started, and this class has no start call for either.
			animate(s.sleep, Gn001Animations.sleep, ageInTicks, 1.0f);
		} else if (s.statuePose1.isStarted()) {
			animate(s.statuePose1, Gn001Animations.statue_pose_1, ageInTicks, 1.0f);
		} else if (limbSwingAmount > 0.01f) {
			if (entity.getDeltaMovement().horizontalDistanceSqr() > 0.8) {
				// run uses 1.5 and 2.0: a limbSwing of 10 maps to 750 ms, and full strength is
				// reached at an amount of 0.5. The 0.8 squared-speed threshold is the same one the
				// swim check uses.
				animateWalk(Gn001Animations.run, limbSwing, limbSwingAmount, 1.5f, 2.0f);
			} else {
				animateWalk(Gn001Animations.walk, limbSwing, limbSwingAmount, 2.0f, 2.5f);
			}
		} else {
			// The idle clip appears only while the idle state is started by the restart schedule
			// in updateAnimationFlags.
			animate(s.idle, Gn001Animations.idle, ageInTicks, 1.0f);
		}
	}

	/**
	 * Turns the entity's status into state starts and stops, checked in priority order: dying,
	 * spawning, the ultimate, then flying or ground. Each start is guarded by isStarted because
	 * start resets the clip to time zero, and calling it on every frame would hold the clip on its
	 * first frame. Starts use entity.tickCount, the same timeline that ageInTicks advances along
	 * in animate.
	 */
	private void updateAnimationFlags(Gn001Entity entity, Gn001ClientAnimStates.States s) {
		// Dying overrides everything else. stopAll leaves death running, so the guarded start
		// fires only once and the clip keeps advancing across calls.
		if (entity.isDying()) {
			stopAll(s);
			if (!s.death.isStarted()) {
				s.death.start(entity.tickCount);
			}
			return;
		}
		// Spawning works like dying with the appearance clip, and is only reached while the entity
		// is not dying.
		if (entity.isSpawning()) {
			stopAll(s);
			if (!s.appearance.isStarted()) {
				s.appearance.start(entity.tickCount);
			}
			return;
		}

		// Once past the spawning check, appearance is stopped on every call, so it ends as soon as
		// isSpawning turns false.
		s.appearance.stop();

		// The ultimate path returns before the blitz and chop stops below, which would otherwise
		// cancel the clips it starts.
		if (entity.isUltimateActive()) {
			updateUltimateAnimations(entity, s);
			return;
		}

		// Outside the ultimate these clips are stopped on every call, which also clears any that
		// were still started when the ultimate ended.
		stopBlitz(s);
		s.downwardChop.stop();

		if (entity.isFlyingMode()) {
			s.idle.stop();
			s.walk.stop();
			s.useItemRight.stop();
			s.attack1.stop();
			s.attack2.stop();
			s.attack3.stop();
			s.breath.stop();
			s.flySpin.stop();
			s.flyLand.stop();
			s.appearance.stop();

			// Phase 1 runs fly_fire and phase 3 runs fly_kick; every other value, including 0 and
			// 2, runs the plain fly loop. Each branch stops the other two, so at most one of the
			// three stays started. flyFire and flyKick belong to setupAnim's special chain and so
			// take precedence over the flying fallback.
			int phase = entity.getFlyPhase();
			if (phase == 1) {
				if (!s.flyFire.isStarted()) {
					s.flyFire.start(entity.tickCount);
				}
				s.flyKick.stop();
				s.fly.stop();
			} else if (phase == 3) {
				if (!s.flyKick.isStarted()) {
					s.flyKick.start(entity.tickCount);
				}
				s.flyFire.stop();
				s.fly.stop();
			} else {
				if (!s.fly.isStarted()) {
					s.fly.start(entity.tickCount);
				}
				s.flyFire.stop();
				s.flyKick.stop();
			}
		} else {
			// On the ground the three flight states are stopped, so their clips cannot take
			// priority in setupAnim's chain once flying mode ends.
			s.fly.stop();
			s.flyFire.stop();
			s.flyKick.stop();

			// Moving requires both a squared horizontal speed above 0.01 (about 0.1 blocks per
			// tick) and ground contact; when airborne or slower, the still branch runs. This walk
			// state only steers setupAnim's walk branch, while the walk clip itself is chosen
			// there by limbSwingAmount.
			boolean isMoving = entity.getDeltaMovement().horizontalDistanceSqr() > 0.01 && entity.onGround();
			if (isMoving) {
				s.idle.stop();
				if (!s.walk.isStarted()) {
					s.walk.start(entity.tickCount);
				}
			} else {
				s.walk.stop();
				// Idle starts on the first still call. While the entity stays still, idle then
				// restarts from its first frame every 80 ticks: the counter holds the tick at which
				// the next restart is due, so the frame rate does not matter. A due tick more than 80
				// ahead belongs to an earlier entity with this UUID, whose tick count was higher.
				// Walking does not reset the counter, so when the entity stops, it may stay in its
				// rest pose for up to 80 ticks before idle begins.
				if (entity.tickCount >= s.idleTimeout || s.idleTimeout - entity.tickCount > 80) {
					s.idleTimeout = entity.tickCount + 80;
					s.idle.start(entity.tickCount);
				}
			}

			if (entity.isMeleeAttacking()) {
				int animType = entity.getAttackAnimType();
				// An attack type of 1 to 3 picks attack_1 to attack_3, and any other value, such
				// as 0 or 4, falls through to use_item_right. If the type changes during one
				// attack, a second state is started without the first being stopped, and
				// setupAnim's order then decides which one shows.
				switch (animType) {
					case 1 -> { if (!s.attack1.isStarted()) s.attack1.start(entity.tickCount); }
					case 2 -> { if (!s.attack2.isStarted()) s.attack2.start(entity.tickCount); }
					case 3 -> { if (!s.attack3.isStarted()) s.attack3.start(entity.tickCount); }
					default -> { if (!s.useItemRight.isStarted()) s.useItemRight.start(entity.tickCount); }
				}
			} else {
				// When the melee attack ends, all four states are stopped together, so the next
				// attack starts its clip from zero.
				s.useItemRight.stop();
				s.attack1.stop();
				s.attack2.stop();
				s.attack3.stop();
			}

			// breath stays started for as long as isRangedAttacking holds and stops as soon as it
			// does not.
			if (entity.isRangedAttacking()) {
				if (!s.breath.isStarted()) s.breath.start(entity.tickCount);
			} else {
				s.breath.stop();
			}

			// flySpin is started only on this non-flying path, and the flying branch stops it.
			// While started it heads setupAnim's chain, ahead of every other clip.
			if (entity.isSpinAttacking()) {
				if (!s.flySpin.isStarted()) s.flySpin.start(entity.tickCount);
			} else {
				s.flySpin.stop();
			}
		}
	}

	/**
	 * Drives the clips during the ultimate, in three cases. A final sub-phase other than -1 plays
	 * fly or downward_chop. Sub-phase 0 plays one of seven blitz clips. Any other sub-phase plays
	 * fly, replaced by fly_fire while firing. Walk is stopped in every case, which keeps the blitz
	 * and chop branches of setupAnim's chain reachable.
	 */
	private void updateUltimateAnimations(Gn001Entity entity, Gn001ClientAnimStates.States s) {
		// Blitz plays only when no final sub-phase is set (-1) and the sub-phase is 0; in every
		// other case blitzIndex is -1.
		boolean shouldPlayBlitz = entity.getUltimateFinalSubPhase() == -1 && entity.getUltimateSubPhase() == 0;
		// % 7 maps the animation index onto the seven clips: an index of 9 gives 2, which is
		// blitzAttack3. Java's % keeps the sign, so a negative index such as -8 gives -1 and
		// starts no blitz, the same as the non-blitz case.
		int blitzIndex = shouldPlayBlitz ? entity.getUltimateAnimIndex() % 7 : -1;

		// A blitz clip restarts only when the index changes. If the index goes from 2 to 9 (also
		// 2), the running blitzAttack3 carries on without a restart. A change to -1 stops all
		// seven clips.
		if (s.lastBlitzIndex != blitzIndex) {
			stopBlitz(s);
			s.lastBlitzIndex = blitzIndex;
			if (blitzIndex >= 0) {
				switch (blitzIndex) {
					case 0 -> s.blitzAttack1.start(entity.tickCount);
					case 1 -> s.blitzAttack2.start(entity.tickCount);
					case 2 -> s.blitzAttack3.start(entity.tickCount);
					case 3 -> s.blitzAttack4.start(entity.tickCount);
					case 4 -> s.blitzAttack5.start(entity.tickCount);
					case 5 -> s.blitzAttack6.start(entity.tickCount);
					case 6 -> s.blitzAttack7.start(entity.tickCount);
				}
			}
		}

		// These are stopped on every call during the ultimate, whichever branch follows.
		s.idle.stop();
		s.walk.stop();
		s.useItemRight.stop();
		s.attack1.stop();
		s.attack2.stop();
		s.attack3.stop();
		s.breath.stop();
		s.flyLand.stop();
		s.death.stop();
		s.appearance.stop();
		s.flySpin.stop();
		s.flyKick.stop();

		// With a final sub-phase set, sub-phase 2 plays downward_chop; any other value except -1
		// plays fly.
		int finalSubPhase = entity.getUltimateFinalSubPhase();
		if (finalSubPhase != -1) {
			s.flyFire.stop();
			s.walk.stop();
			// An idleTimeout of 0 makes the ground idle check fire on the first still call after
			// the ultimate, because tickCount is never below 0.
			s.idleTimeout = 0;
			if (finalSubPhase == 2) {
				s.fly.stop();
				if (!s.downwardChop.isStarted()) {
					s.downwardChop.start(entity.tickCount);
				}
			} else {
				s.downwardChop.stop();
				if (!s.fly.isStarted()) {
					s.fly.start(entity.tickCount);
				}
			}
			return;
		}

		// Sub-phase 0 is the blitz stage. Stopping fly, fire and chop leaves the blitz clip
		// started above as the only ultimate clip running.
		if (entity.getUltimateSubPhase() == 0) {
			s.fly.stop();
			s.flyFire.stop();
			s.downwardChop.stop();
			s.walk.stop();
			return;
		}

		// In any other sub-phase, fly keeps running and flyFire follows isUltimateFiring. flyFire
		// is in setupAnim's special chain, so while firing it replaces fly.
		s.downwardChop.stop();

		if (!s.fly.isStarted()) {
			s.fly.start(entity.tickCount);
		}

		if (entity.isUltimateFiring()) {
			if (!s.flyFire.isStarted()) {
				s.flyFire.start(entity.tickCount);
			}
		} else {
			s.flyFire.stop();
		}
	}

	/**
	 * Stops all seven blitz states but leaves lastBlitzIndex as it is. A caller that needs the
	 * next blitz to count as a change must reset that index itself, as stopAll does.
	 */
	private void stopBlitz(Gn001ClientAnimStates.States s) {
		s.blitzAttack1.stop(); s.blitzAttack2.stop(); s.blitzAttack3.stop();
		s.blitzAttack4.stop(); s.blitzAttack5.stop(); s.blitzAttack6.stop(); s.blitzAttack7.stop();
	}

	/**
	 * Stops every loop and action state except death and appearance, the two states its callers
	 * start right after it. Leaving those two running is what lets the guarded starts fire once
	 * instead of restarting on every call.
	 */
	private void stopAll(Gn001ClientAnimStates.States s) {
		s.idle.stop(); s.walk.stop(); s.useItemRight.stop();
		s.attack1.stop(); s.attack2.stop(); s.attack3.stop(); s.breath.stop();
		s.flySpin.stop(); s.fly.stop(); s.flyLand.stop(); s.flyFire.stop(); s.flyKick.stop();
		// With lastBlitzIndex at -1, any first blitz index from 0 to 6 in the next ultimate counts
		// as a change, so its clip starts even if it matches the index seen before.
		stopBlitz(s); s.lastBlitzIndex = -1;
		s.downwardChop.stop();
	}

	/**
	 * Draws the tree from Center with the given light, overlay and packed color. All children
	 * render through Center, and the mesh root above it holds no boxes, so nothing is lost by
	 * starting here.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		Center.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}

	/**
	 * Returning Center rather than the mesh root means resetPose, getAllParts and the name lookups
	 * used by clips all cover Center and its descendants.
	 */
	@Override
	public ModelPart root() {
		return Center;
	}
}
