// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.entity.projectiles.GenericBallEntity.
package by.dragonsurvivalteam.dragonsurvival.common.entity.projectiles;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

/**
 * The ball a DS ability throws: it flies straight along its motion, and the first block or entity
 * on its path is a hit, posted as ProjectileImpactEvent before the ball acts on it (then it is gone).
 */
public class GenericBallEntity extends Projectile {
    public GenericBallEntity(EntityType<? extends GenericBallEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity, ClipContext.Block.COLLIDER);
        if (hit.getType() != HitResult.Type.MISS && !EventHooks.onProjectileImpact(this, hit)) {
            onHit(hit);
            discard();
        }
        if (!isRemoved()) {
            Vec3 end = position().add(getDeltaMovement());
            setPos(end.x, end.y, end.z);
        }
    }
}
