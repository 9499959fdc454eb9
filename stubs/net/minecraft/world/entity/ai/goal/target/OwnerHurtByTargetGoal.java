// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** A tame animal targets whoever last hurt its owner. */
public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurtBy;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (tameAnimal.isTame() && !tameAnimal.isOrderedToSit()) {
            LivingEntity owner = tameAnimal.getOwner();
            if (owner == null) {
                return false;
            }
            ownerLastHurtBy = owner.getLastHurtByMob();
            int lastHurtTimestamp = owner.getLastHurtByMobTimestamp();
            return lastHurtTimestamp != timestamp
                    && canAttack(ownerLastHurtBy, TargetingConditions.DEFAULT)
                    && tameAnimal.wantsToAttack(ownerLastHurtBy, owner);
        }
        return false;
    }

    @Override
    public void start() {
        mob.setTarget(ownerLastHurtBy);
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) {
            timestamp = owner.getLastHurtByMobTimestamp();
        }
        super.start();
    }
}
