// Stand-in for the host class net.minecraft.world.entity.LightningBolt.
package net.minecraft.world.entity;

import com.google.common.collect.Sets;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * A strike that lives two ticks (plus random re-flashes). Unless visual only, on each live tick on
 * the server it hits every living entity in a box 3 blocks around it (9 blocks up) with its damage
 * (5 by default). Fire is not spread here.
 */
public class LightningBolt extends Entity {
    private static final int START_LIFE = 2;
    private int life;
    public long seed;
    private int flashes;
    private boolean visualOnly;
    @Nullable
    private ServerPlayer cause;
    private final Set<Entity> hitEntities = Sets.newHashSet();
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> entityType, Level level) {
        super(entityType, level);
        this.noCulling = true;
        this.life = START_LIFE;
        this.seed = random.nextLong();
        this.flashes = random.nextInt(3) + 1;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    public void setCause(@Nullable ServerPlayer cause) {
        this.cause = cause;
    }

    @Nullable
    public ServerPlayer getCause() {
        return cause;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    public void tick() {
        super.tick();
        life--;
        if (life < 0) {
            if (flashes == 0) {
                discard();
            } else if (life < -random.nextInt(10)) {
                flashes--;
                life = 1;
                seed = random.nextLong();
            }
        }
        if (life >= 0 && level() instanceof ServerLevel && !visualOnly) {
            List<Entity> list = level().getEntities(this,
                    new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 6.0 + 3.0, getZ() + 3.0),
                    Entity::isAlive);
            for (Entity entity : list) {
                entity.thunderHit((ServerLevel) level(), this);
            }
            hitEntities.addAll(list);
        }
    }

    public Stream<Entity> getHitEntities() {
        return hitEntities.stream().filter(Entity::isAlive);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
