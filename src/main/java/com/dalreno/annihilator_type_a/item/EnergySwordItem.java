/*
 * Turns the energy stored on a sword stack into two damage bonuses, one for melee and one for the
 * plasma blast. Each bonus rises linearly up to a cap and then gains one point per ever larger
 * energy step. The holder's height scales both through getScaleFactor. On the server,
 * right-clicking spends energy, starts a cooldown, hurts living entities inside a forward cone and
 * sprays dust particles along the fan. The tooltip shows the same figures without height scaling.
 */
package com.dalreno.annihilator_type_a.item;

import com.dalreno.annihilator_type_a.client.EnergySwordTooltip;
import com.dalreno.annihilator_type_a.component.ModDataComponents;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.joml.Vector3f;

public class EnergySwordItem extends SwordItem {

    // ================== 可调常量 ==================
    private static final int   MAX_ENERGY            = Integer.MAX_VALUE;   // 能量上限（防溢出）

    // 基础攻击与阶段伤害参数（内部常量，用于计算）
    private static final float BASE_DAMAGE            = 0f;                  // 基础攻击（仅作为显示用，内部计算时加）
    /**
     * Its inverse, about 5,000 energy, is also the base price of every stage-two point.
     */
    private static final float STAGE1_SLOPE           = 0.0002f;             // 第一阶段：每10k → +2攻击 = 每1能量+0.0002
    private static final float STAGE1_DAMAGE_CAP      = 20f;                 // 第一阶段加成上限（到 20 后切第二阶段）

    /**
     * Stage-two level n costs about 5,000 + 500·n, so the first point past the cap needs about
     * 5,500 energy and the second about 6,000.
     */
    private static final long  ENERGY_INCREMENT_PER_LEVEL = 500L;             // 第二阶段每级所需能量的递增量

    // 等离子放出参数
    private static final int   PLASMA_COST           = 100;                   // 每次发射消耗
    private static final float PLASMA_RADIUS         = 12f;                   // 方块
    private static final float PLASMA_ANGLE          = 120f;                  // 度（扇形全角）
    private static final float PLASMA_BASE_DAMAGE    = 10f;                   // 发射瞬时伤害的“基础攻击部分”
    private static final float PLASMA_DAMAGE_PER_ENERGY = 0.0002f;            // 第一阶段：每1能量 +0.0002 伤害
    /**
     * This cap is reached at about 50,000 energy, half of what the melee cap needs.
     */
    private static final float PLASMA_MAX_BONUS      = 10f;                  // 发射瞬时伤害第一阶段能量加成上限

    private static final int   COOLDOWN              = 20;                    // 发射冷却：20gt = 1s

    public EnergySwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    // ================== 能量读写 ==================
    public static int getEnergy(ItemStack stack) {
        // A stack that was never charged has no component and reads as 0.
        return stack.getOrDefault(ModDataComponents.ENERGY.get(), 0);
    }
    public static void setEnergy(ItemStack stack, int value) {
        // Negative values are stored as 0, and the upper bound equals int's maximum, so any
        // overflow happens in the caller's arithmetic before this clamp.
        stack.set(ModDataComponents.ENERGY.get(), Math.max(0, Math.min(value, MAX_ENERGY)));
    }

    // 基于持有者高度的缩放因子（默认高度 1.8 为基准，超过/低于按比例并除以 4）
    public static float getScaleFactor(LivingEntity holder) {
        if (holder == null) return 1f;
        final float base = 1.8f;
        float height = holder.getBbHeight();
        float factor = height / base;
        // Only a quarter of the height deviation counts: height 3.6 gives a factor of 2 and a
        // scale of 1.25, and height 0.9 gives 0.875.
        return 1f + (factor - 1f) / 4f;
    }

    // 计算当前能量导致的附加攻击（两阶段）
    public static int getExtraDamage(int energy) {
        final long STAGE1_ENERGY = (long) Math.ceil(STAGE1_DAMAGE_CAP / STAGE1_SLOPE); // 约 100,000
        // Energy at or below the threshold is paid linearly and truncated, so 12,345 energy gives
        // 2.469, which becomes 2.
        if (energy <= STAGE1_ENERGY) {
            return (int)(energy * STAGE1_SLOPE);
        }
        // Past the threshold the bonus starts at the cap, and each loop pass buys one point while
        // the leftover energy covers the next, rising price: 5,500 past the threshold gives 21,
        // and 6,000 more gives 22.
        double remaining = energy - STAGE1_ENERGY;
        int extra = 20;                   // 第一阶段结束固定 20
        int level = 1;
        while (true) {
            double need = 1.0 / STAGE1_SLOPE + ENERGY_INCREMENT_PER_LEVEL * level; // 第二阶段升级成本
            // Leftover energy below the next price is dropped, and because every price is higher
            // than the one before, the loop ends.
            if (remaining < need) break;
            remaining -= need;
            extra++;
            level++;
        }
        return extra;
    }

    public static float getBonusDamage(ItemStack stack) {   
        // This is the unscaled integer bonus as a float, and the tooltip uses it.
        return getExtraDamage(getEnergy(stack));
    }

    // 供外部统一返回包含缩放的附加攻击（如攻击时）
    public static float getBonusDamage(ItemStack stack, LivingEntity holder) {
        // For example, a bonus of 20 held by an entity 3.6 blocks tall gives 25.
        return getBonusDamage(stack) * getScaleFactor(holder);
    }

    // 等离子发射的能量加成伤害（两阶段）
    public static int getOPlasmaExtraDamage(int energy) {
        // It has the same shape as getExtraDamage, but stage one ends at a bonus of 10, while the
        // per-level prices after it are identical.
        final long PlasmaSTAGE1_ENERGY = (long) Math.ceil(PLASMA_MAX_BONUS / PLASMA_DAMAGE_PER_ENERGY); // 约 50,000
        if (energy <= PlasmaSTAGE1_ENERGY) {
            return (int)(energy * PLASMA_DAMAGE_PER_ENERGY);
        }
        double Plasmaremaining = energy - PlasmaSTAGE1_ENERGY;
        int level = 1;
        int extra = 10;
        while (true) {
            double need = 1.0 / PLASMA_DAMAGE_PER_ENERGY + ENERGY_INCREMENT_PER_LEVEL * level; // 第二阶段升级成本
            if (Plasmaremaining < need) break;
            Plasmaremaining -= need;
            extra++;
            level++;
        }
        return extra;
    }

    // ================== 伤害计算 ==================
    // 不含持有者缩放
    public static float getPlasmaDamage(ItemStack stack) {
        int energy = getEnergy(stack);
        float fromEnergy = getOPlasmaExtraDamage(energy);
        // With the fixed base of 10, an empty sword still deals 10, and 12,345 energy gives 12.
        return PLASMA_BASE_DAMAGE + fromEnergy;
    }

    // 包含持有者缩放的等离子伤害
    public static float getPlasmaDamage(ItemStack stack, LivingEntity holder) {
        return getPlasmaDamage(stack) * getScaleFactor(holder);
    }


    // ================== 右键：等离子扇形射线 ==================
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The cooldown check comes first, so a blocked use never reads energy or shows the
        // low-energy message.
        if (player.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);

        int energy = getEnergy(stack);
        // Exactly PLASMA_COST energy is enough; with less, both sides fail, but only the server
        // sends the action-bar message, so it appears once.
        if (energy < PLASMA_COST) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("message.annihilator_type_a.energy_insufficient", PLASMA_COST), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        // Energy, cooldown, damage and particles are all handled on the server only; the client
        // returns success without changing the stack.
        if (!level.isClientSide) {
            // Energy is spent before the damage is computed, so the blast is priced from the total
            // left after paying the cost.
            setEnergy(stack, energy - PLASMA_COST);
            player.getCooldowns().addCooldown(this, COOLDOWN);

            float damage = getPlasmaDamage(stack, player);
            var serverLevel = (ServerLevel) level;
            // The cone starts one block above the feet, not at the real eye height, for holders of
            // every size.
            Vec3 eye = player.position().add(0, 1.0 , 0);
            Vec3 look = player.getLookAngle();

            // 1）造成伤害：筛选扇形内实体
            var bbAABB = player.getBoundingBox().inflate(PLASMA_RADIUS);
            // The box only pre-selects candidates; the range and angle checks below decide the
            // hits, and the holder and dead entities are left out.
            var potential = level.getEntitiesOfClass(LivingEntity.class, bbAABB,
                    e -> e != player && e.isAlive());
            for (LivingEntity target : potential) {
                // Distance and angle are measured to the target's vertical midpoint.
                Vec3 to = target.position().add(0, target.getBbHeight() / 2, 0).subtract(eye);
                double dist = to.length();
                if (dist > PLASMA_RADIUS) continue;
                double angle = Math.toDegrees(Math.acos(look.dot(to.normalize())));
                // This is half of the 120° full angle, so targets up to 60° from the look
                // direction are hit; the look vector is unit length, so the dot product is the
                // cosine.
                if (angle > PLASMA_ANGLE / 2) continue;
                // 不做视线检测，直接命中
                target.hurt(player.damageSources().playerAttack(player), damage);
            }

            // 2）粒子视觉：沿扇形扫摆、向 PLASMA_RADIUS 延伸的射线粒子
            Vec3 start = player.position().add(0, 1.2, 0).add(look.scale(1.5));
            var rnd = level.random;

            final int segments = 120;               // 总发射点数量
            final double halfAngle = Math.toRadians(PLASMA_ANGLE / 2); // 半扇角
            final float r = 0.40f, g = 0.80f, b = 1.0f;  // 淡蓝色

            // 定义参数化函数：直线前进 + 正弦/螺旋扭动 + 两侧扫掠
            for (int i = 0; i < segments; i++) {
                double t = (double)i / segments;  // 0..1

                // 径向距离：随 t 先增后减，峰值为 PLASMA_RADIUS
                double sector = Math.sin(t * Math.PI);
                // The stream starts at the spawn point, reaches the full 12 blocks at t = 0.5 and
                // shrinks back, because t stops at 119/120.
                double radial = PLASMA_RADIUS * sector;

                // 角度：主体为基础扇摆扫，加入更高频次的正弦摆动以制造“扭曲星流”效果
                double baseTwist = Math.sin(t * 8.0 * Math.PI) * halfAngle * 0.6;
                // The angle sweeps from −60° to almost +60° across the fan, and the twist adds up
                // to ±36° over four full wiggles.
                double angle = (t - 0.5) * 2.0 * halfAngle + baseTwist;

                // 计算水平侧向量（基于玩家朝向）
                Vec3 forward = look;
                // 侧向：用世界 y 作为上方向，得出侧向
                Vec3 side = new Vec3(forward.z, 0, -forward.x).normalize();

                // 构造方向：在 forward 与 side 平面上偏转 angle
                double cosA = Math.cos(angle);
                double sinA = Math.sin(angle);
                // side is horizontal and has zero dot product with look, so the two span a plane
                // for this rotation.
                Vec3 dir = forward.scale(cosA).add(side.scale(sinA)).normalize();

                // 轻微随机扰动，制造体积感
                Vec3 basePos = start.add(dir.scale(radial)).add(
                        (rnd.nextDouble() - 0.5) * 0.4,
                        (rnd.nextDouble() - 0.5) * 0.4,
                        (rnd.nextDouble() - 0.5) * 0.4
                );

                // 粒子速度：沿方向放出，速度略随 t 增加（尾部更欢快）
                Vec3 vel = dir.scale(0.20 + 0.30 * t);

                // 主射线粒子
                serverLevel.sendParticles(new DustParticleOptions(new Vector3f(r, g, b), 1.5f),
                        basePos.x, basePos.y, basePos.z, 1, vel.x, vel.y, vel.z, 0.1);

                // 伴生小粒子：更松散、速度更快，增强质感
                for (int j = 0; j < 2; j++) {
                    // For j = 0 and 1 this gives −0.075 and +0.075 radians, one companion particle
                    // on each side of the main one.
                    double splay = 0.15, off = (j - 0.5) * splay;              // 水平轻偏移
                    double a2 = angle + off;
                    Vec3 dir2 = forward.scale(Math.cos(a2)).add(side.scale(Math.sin(a2))).normalize();
                    // Companion particles sit between 90% and 110% of the main particle's radial
                    // distance.
                    Vec3 p2 = start.add(dir2.scale(radial * (0.9 + 0.2 * rnd.nextDouble()))).add(
                            (rnd.nextDouble() - 0.5) * 0.2,
                            (rnd.nextDouble() - 0.5) * 0.2,
                            (rnd.nextDouble() - 0.5) * 0.2
                    );
                    Vec3 v2 = dir2.scale(0.4 + 0.4 * t);
                    serverLevel.sendParticles(new DustParticleOptions(new Vector3f(r, g, b), 0.8f),
                            p2.x, p2.y, p2.z, 1, v2.x, v2.y, v2.z, 0.1);
                }
            }
        }
        return InteractionResultHolder.success(stack);
    }

    // 附魔能力
    @Override public int getEnchantmentValue() { return 22; }

    // ================== 显示：物品提示 ==================
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        int energy = getEnergy(stack);
        float bonus = getBonusDamage(stack);
        float totalAttack = BASE_DAMAGE + bonus;
        float plasma = getPlasmaDamage(stack);
        // This reduces to plasma damage plus the melee bonus: 12,345 energy gives a bonus of 2,
        // plasma damage of 12, and a shown total of 14.
        float plasmaTotalAttack = plasma + totalAttack - BASE_DAMAGE;

        tip.add(Component.translatable("tooltip.annihilator_type_a.condition"));
        tip.add(Component.translatable("tooltip.annihilator_type_a.energy_sword", energy));
        // Holder height is not applied to the figures in the tooltip.
        tip.add(Component.translatable("tooltip.annihilator_type_a.attack", totalAttack, BASE_DAMAGE));
        tip.add(Component.translatable("tooltip.annihilator_type_a.plasma_damage", plasmaTotalAttack));
        tip.add(Component.translatable("tooltip.annihilator_type_a.plasma_cost", PLASMA_COST));
        tip.add(Component.translatable("tooltip.annihilator_type_a.charge_hint"));

        // 客户端追加缩放提示
        if (ctx.level() != null && ctx.level().isClientSide()) {
            // The distribution check keeps the client-only tooltip helper from being reached
            // outside a client build.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                EnergySwordTooltip.addScaleTooltip(tip);
            }
        }
    }
}
