// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData.
package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.registry.DSEffects;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/**
 * A player's dragon abilities (by key), the ability hotbar (slot to ability key), the selected
 * slot, and the ability being cast. Kept per player as DS's attachment is (see DragonStateProvider).
 */
public class MagicData {
    private final Map<ResourceKey<DragonAbility>, DragonAbilityInstance> abilities = new LinkedHashMap<>();
    private final Map<Integer, ResourceKey<DragonAbility>> hotbar = new HashMap<>();
    private int selectedAbilitySlot;
    private boolean renderAbilities = true;
    @Nullable
    private DragonAbilityInstance currentlyCasting;
    private int castTimer;
    private float currentMana = 10;

    public static MagicData getData(Player player) {
        return DragonStateProvider.attachment(player, MagicData.class, MagicData::new);
    }

    public Map<ResourceKey<DragonAbility>, DragonAbilityInstance> getAbilities() {
        return abilities;
    }

    private Map<Integer, ResourceKey<DragonAbility>> getHotbar() {
        return hotbar;
    }

    /** The abilities that are cast (not passive), in ability order. */
    public List<DragonAbilityInstance> getActiveAbilities() {
        List<DragonAbilityInstance> active = new ArrayList<>();
        for (DragonAbilityInstance instance : abilities.values()) {
            if (!instance.isPassive()) {
                active.add(instance);
            }
        }
        return active;
    }

    @Nullable
    public DragonAbilityInstance fromSlot(int slot) {
        ResourceKey<DragonAbility> key = hotbar.get(slot);
        return key == null ? null : abilities.get(key);
    }

    public int getSelectedAbilitySlot() {
        return selectedAbilitySlot;
    }

    public void setSelectedAbilitySlot(int slot) {
        this.selectedAbilitySlot = slot;
    }

    public boolean shouldRenderAbilities() {
        return renderAbilities;
    }

    public boolean isCasting() {
        return currentlyCasting != null;
    }

    @Nullable
    public DragonAbilityInstance getCurrentlyCasting() {
        return currentlyCasting;
    }

    public float getCurrentMana() {
        return currentMana;
    }

    public void setCurrentMana(float mana) {
        this.currentMana = mana;
    }

    /** Starts casting the ability of the slot, unless there is none, it is passive, disabled, cooling down, or magic is disabled. */
    public boolean attemptCast(Player player, int slot) {
        DragonAbilityInstance instance = fromSlot(slot);
        if (instance == null || instance.isPassive() || instance.isDisabled(true) || instance.cooldown() > 0
                || isCasting() || player.hasEffect(DSEffects.MAGIC_DISABLED)) {
            return false;
        }
        setSelectedAbilitySlot(slot);
        beginCasting(player);
        return true;
    }

    /** The selected slot's ability starts casting: the cast timer is its cast time, and it becomes active. */
    public void beginCasting(Player player) {
        currentlyCasting = fromSlot(selectedAbilitySlot);
        if (currentlyCasting != null) {
            castTimer = currentlyCasting.value().activation().getCastTime(currentlyCasting.level());
            currentlyCasting.setActive(player, true);
        }
    }

    /** The cast ends: the ability is released (its cooldown starts). */
    public void stopCasting(Player player) {
        if (currentlyCasting != null) {
            currentlyCasting.release(player);
        }
        currentlyCasting = null;
        castTimer = 0;
    }

    /** The abilities become these at level 1 (none for a human); the first four cast ones fill hotbar slots 0 to 3. */
    public void refresh(Iterable<Holder<DragonAbility>> list) {
        abilities.clear();
        hotbar.clear();
        selectedAbilitySlot = 0;
        int slot = 0;
        for (Holder<DragonAbility> ability : list) {
            DragonAbilityInstance instance = new DragonAbilityInstance(ability, 1);
            abilities.put(ability.getKey(), instance);
            if (!instance.isPassive() && slot < 4) {
                hotbar.put(slot++, ability.getKey());
            }
        }
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (DragonAbilityInstance instance : abilities.values()) {
            list.add(instance.save());
        }
        tag.put("abilities", list);
        CompoundTag slots = new CompoundTag();
        hotbar.forEach((slot, key) -> slots.putString(String.valueOf(slot), key.location().toString()));
        tag.put("hotbar", slots);
        tag.putInt("selected_ability_slot", selectedAbilitySlot);
        tag.putBoolean("render_abilities", renderAbilities);
        tag.putFloat("current_mana", currentMana);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        Registry<DragonAbility> registry = (Registry<DragonAbility>) BuiltInRegistries.REGISTRY.get(DragonAbility.REGISTRY.location());
        abilities.clear();
        for (Tag element : tag.getList("abilities", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) element;
            registry.getHolder(ResourceKey.create(DragonAbility.REGISTRY, ResourceLocation.parse(entry.getString("id"))))
                    .ifPresent(holder -> abilities.put(holder.key(), DragonAbilityInstance.load(holder, entry)));
        }
        hotbar.clear();
        CompoundTag slots = tag.getCompound("hotbar");
        for (String slot : slots.getAllKeys()) {
            hotbar.put(Integer.parseInt(slot), ResourceKey.create(DragonAbility.REGISTRY, ResourceLocation.parse(slots.getString(slot))));
        }
        selectedAbilitySlot = tag.getInt("selected_ability_slot");
        renderAbilities = tag.getBoolean("render_abilities");
        currentMana = tag.getFloat("current_mana");
    }
}
