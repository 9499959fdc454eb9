// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler.
package by.dragonsurvivalteam.dragonsurvival.common.capability;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** A player's dragon state: human (no species) or a dragon of a species, with a body. */
public class DragonStateHandler {
    @Nullable
    private Holder<DragonSpecies> species;
    @Nullable
    private Holder<DragonBody> body;

    public boolean isDragon() {
        return species != null;
    }

    @Nullable
    public Holder<DragonSpecies> species() {
        return species;
    }

    @Nullable
    public ResourceLocation speciesId() {
        return species == null ? null : species.getKey().location();
    }

    @Nullable
    public Holder<DragonBody> body() {
        return body;
    }

    /**
     * Stand-in (the player's choice in the game): becomes a dragon of the species (null: a human)
     * with the default body, and the species' abilities.
     */
    public void setSpecies(Player player, @Nullable Holder<DragonSpecies> species) {
        this.species = species;
        this.body = species == null ? null : DragonBody.getDefault();
        MagicData.getData(player).refresh(species == null ? List.of() : species.value().abilities());
    }

    /** Stand-in: another body (its scaling proportions give the dragon's size). */
    public void setBody(@Nullable Holder<DragonBody> body) {
        this.body = body;
    }
}
