/*
 * Declares the mod's sound events through one deferred register, exposing each as a holder that is
 * bound once registration runs. Every static field calls the private register helper while the
 * class initializes, so all entries are queued before register(IEventBus) attaches SOUNDS to the
 * mod event bus. That bus call has to happen during mod setup, or the holders never receive their
 * sound events.
 */
package com.dalreno.annihilator_type_a.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ATASounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT,
            "annihilator_type_a");

    public static final Holder<SoundEvent> THE_SKIES_DESCEND_CAST = register("the_skies_descend.cast");
    public static final Holder<SoundEvent> THE_SKIES_DESCEND_MISSILE = register("the_skies_descend.missile_launch");
    public static final Holder<SoundEvent> THE_SKIES_DESCEND_HIT = register("the_skies_descend.hit");
    public static final Holder<SoundEvent> RAILGUN_CHARGE = register("railgun.charge");
    public static final Holder<SoundEvent> RAILGUN_FIRE = register("railgun.fire");
    public static final Holder<SoundEvent> GAE_BOLG_CAST = register("gae_bolg.cast");
    public static final Holder<SoundEvent> GAE_BOLG_SPIN = register("gae_bolg.spin");
    public static final Holder<SoundEvent> GAE_BOLG_THROW = register("gae_bolg.throw");
    public static final Holder<SoundEvent> GAE_BOLG_APEX = register("gae_bolg.apex");
    public static final Holder<SoundEvent> GAE_BOLG_EXPLODE = register("gae_bolg.explode");

    private ATASounds() {
    }

    private static Holder<SoundEvent> register(String path) {
        // Each event has a variable range, and its id reuses the dotted path unchanged: for
        // example "railgun.fire" becomes annihilator_type_a:railgun.fire.
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("annihilator_type_a", path)));
    }

    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
