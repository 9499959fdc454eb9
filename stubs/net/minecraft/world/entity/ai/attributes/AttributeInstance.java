// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/**
 * One attribute of one entity: base value and modifiers. The value is computed as in the game:
 * base + every ADD_VALUE, then + base-sum * every ADD_MULTIPLIED_BASE, then * (1 + each
 * ADD_MULTIPLIED_TOTAL), then sanitized (clamped) by the attribute.
 */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<AttributeModifier.Operation, Map<ResourceLocation, AttributeModifier>> modifiersByOperation = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<ResourceLocation, AttributeModifier> modifierById = new LinkedHashMap<>();
    private final Map<ResourceLocation, AttributeModifier> permanentModifiers = new LinkedHashMap<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double value) {
        if (value != baseValue) {
            baseValue = value;
            setDirty();
        }
    }

    private Map<ResourceLocation, AttributeModifier> getModifiers(AttributeModifier.Operation operation) {
        return modifiersByOperation.computeIfAbsent(operation, k -> new LinkedHashMap<>());
    }

    @Nullable
    public AttributeModifier getModifier(ResourceLocation id) {
        return modifierById.get(id);
    }

    private void addModifier(AttributeModifier modifier) {
        AttributeModifier old = modifierById.putIfAbsent(modifier.id(), modifier);
        if (old != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        getModifiers(modifier.operation()).put(modifier.id(), modifier);
        setDirty();
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        // This stub marks the instance dirty on every call, even when the same modifier object is
        // passed again, where the game does nothing in that case.
        AttributeModifier old = modifierById.put(modifier.id(), modifier);
        if (old != null) {
            getModifiers(old.operation()).remove(old.id());
        }
        getModifiers(modifier.operation()).put(modifier.id(), modifier);
        setDirty();
    }

    public void addTransientModifier(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        removeModifier(modifier.id());
        addModifier(modifier);
        permanentModifiers.put(modifier.id(), modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addModifier(modifier);
        permanentModifiers.put(modifier.id(), modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        removeModifier(modifier.id());
    }

    public boolean removeModifier(ResourceLocation id) {
        AttributeModifier old = modifierById.remove(id);
        if (old == null) {
            return false;
        }
        getModifiers(old.operation()).remove(id);
        permanentModifiers.remove(id);
        setDirty();
        return true;
    }

    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifierById.clear();
        modifiersByOperation.clear();
        permanentModifiers.clear();
        for (AttributeModifier m : other.modifierById.values()) {
            addModifier(m);
        }
        permanentModifiers.putAll(other.permanentModifiers);
        setDirty();
    }

    protected void setDirty() {
        dirty = true;
        // The null check lets a missing callback pass silently; the game calls its callback
        // unconditionally.
        if (onDirty != null) {
            onDirty.accept(this);
        }
    }

    public double getValue() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double base = getBaseValue();
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_VALUE).values()) {
            base += m.amount();
        }
        double value = base;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE).values()) {
            value += base * m.amount();
        }
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL).values()) {
            value *= 1.0D + m.amount();
        }
        return attribute.value().sanitizeValue(value);
    }
}
