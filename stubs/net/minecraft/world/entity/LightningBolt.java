// Stand-in for the host class net.minecraft.world.entity.LightningBolt.
package net.minecraft.world.entity;

import com.google.common.collect.Sets;
import java.util.List;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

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

    public float getDamage() {
        return damage;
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
