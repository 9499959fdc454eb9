/*
 * Wires the mod's client-only features into NeoForge's event system. The nested ModBusEvents class
 * handles the mod-bus registration events: the HUD layers, the entity renderers and the particle
 * providers. The outer class's handlers listen on the game bus and fall into five kinds. Client
 * tick advances each effect's state, and the world render stages draw world-space effects.
 * Viewport events let effects bend the camera angles and field of view, GUI post-render draws
 * screen overlays, and client level unload clears effect state. Every method is static, and all
 * state lives in the classes it calls.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.client.hud.AbilityHud;
import com.dalreno.annihilator_type_a.client.hud.AnnihilationChargeHud;
import com.dalreno.annihilator_type_a.client.hud.CombatCalibrationHud;
import com.dalreno.annihilator_type_a.client.hud.HudFrame;
import com.dalreno.annihilator_type_a.client.hud.LaserCrosshairHud;
import com.dalreno.annihilator_type_a.client.hud.LightningStormHud;
import com.dalreno.annihilator_type_a.client.hud.LightningStormWarning;
import com.dalreno.annihilator_type_a.client.hud.MarkAdjudicateHud;
import com.dalreno.annihilator_type_a.client.hud.OverloadChargeHud;
import com.dalreno.annihilator_type_a.client.hud.OverloadHud;
import com.dalreno.annihilator_type_a.client.hud.SelfHud;
import com.dalreno.annihilator_type_a.client.hud.SystemOverloadHud;
import com.dalreno.annihilator_type_a.client.hud.TargetHud;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.client.Gn001ProjectileRenderer;
import com.dalreno.annihilator_type_a.entity.client.Gn001Renderer;
import com.dalreno.annihilator_type_a.entity.client.LaserBeamRenderer;
import com.dalreno.annihilator_type_a.entity.client.MiniatureUAVRenderer;
import com.dalreno.annihilator_type_a.entity.client.PhaseLockBombRenderer;
import com.dalreno.annihilator_type_a.registry.ATAParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.FlameParticle;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "annihilator_type_a", value = Dist.CLIENT)
public final class ATAClientEvents {
    /**
     * Ids of the GUI layers registered in onRegisterGuiLayers. Each layer needs its own id,
     * because registering two layers under one id is rejected by the event.
     */
    private static final ResourceLocation LAYER_LEFT = AnnihilatorTypeA.id("hud/annihilation_left");
    private static final ResourceLocation LAYER_RIGHT = AnnihilatorTypeA.id("hud/annihilation_right");
    private static final ResourceLocation LAYER_TOP = AnnihilatorTypeA.id("hud/annihilation_top");
    private static final ResourceLocation LAYER_FRAME = AnnihilatorTypeA.id("hud/annihilation_frame");

    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private ATAClientEvents() {
    }

    /**
     * The registration events fire on the mod bus, so their handlers have their own mod-bus
     * subscriber, on the client dist as well.
     */
    @EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBusEvents {
        /**
         * RegisterGuiLayersEvent fires once during client startup on the mod bus. Each layer
         * placed here is then drawn by the vanilla GUI every frame as part of the normal layer
         * stack, so it is hidden with the rest of the HUD.
         */
        @SubscribeEvent
        public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
            // Each lambda ignores deltaTracker and passes only the GuiGraphics through timed, so
            // the render time is recorded under the section name given.
            event.registerAbove(VanillaGuiLayers.HOTBAR, LAYER_LEFT, (graphics, deltaTracker) -> timed("hud.self", SelfHud::render, graphics));
            event.registerAbove(VanillaGuiLayers.HOTBAR, LAYER_RIGHT, (graphics, deltaTracker) -> timed("hud.target", TargetHud::render, graphics));
            // Anchored above the boss overlay rather than the hotbar, so the top ability panel
            // draws over boss bars.
            event.registerAbove(VanillaGuiLayers.BOSS_OVERLAY, LAYER_TOP, (graphics, deltaTracker) -> timed("hud.ability", AbilityHud::render, graphics));
            event.registerAbove(VanillaGuiLayers.HOTBAR, LAYER_FRAME, (graphics, deltaTracker) -> timed("hud.frame", HudFrame::render, graphics));
            // The skill wheel, drawn without timing.
            event.registerAbove(VanillaGuiLayers.HOTBAR, AnnihilatorTypeA.id("hud/wheel_slot"),
                    (graphics, deltaTracker) -> SkillWheelHud.render(graphics));
        }

        /**
         * Links each entity type to the renderer that draws it. Calling get() on the deferred
         * holders is valid here, because registration has finished before this event fires. Each
         * constructor reference serves as the renderer factory and receives the renderer context.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.MINIATUREUAV.get(), MiniatureUAVRenderer::new);
            event.registerEntityRenderer(ModEntities.GN001.get(), Gn001Renderer::new);
            event.registerEntityRenderer(ModEntities.GN001_PROJECTILE.get(), Gn001ProjectileRenderer::new);
            event.registerEntityRenderer(ModEntities.LASER_BEAM.get(), LaserBeamRenderer::new);
            event.registerEntityRenderer(ModEntities.PHASE_LOCK_BOMB.get(), PhaseLockBombRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            // Both mod fire particle types reuse the vanilla flame particle provider, so they
            // behave like vanilla flames but draw from their own sprite sets.
            event.registerSpriteSet(ATAParticles.Annihilator_Type_A_Fire.get(), FlameParticle.Provider::new);
            event.registerSpriteSet(ATAParticles.Annihilator_Type_A_Large_Fire.get(), FlameParticle.Provider::new);
        }
    }

    /**
     * Brackets one HUD render call with DebugTimings. begin() yields a start stamp, and end()
     * files the elapsed time under section. The calls run in order on the render thread, so the
     * stamp belongs only to this call.
     */
    private static void timed(String section, java.util.function.Consumer<GuiGraphics> renderer, GuiGraphics graphics) {
        long startedAt = DebugTimings.begin();
        renderer.accept(graphics);
        DebugTimings.end(section, startedAt);
    }

    /**
     * ClientTickEvent.Post fires once per client tick after vanilla's own tick. It also fires
     * while no world is loaded, so each tick method receives the Minecraft instance whether or not
     * a level or player exists.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Ticked first, so its state is already advanced before the HUD and effect ticks that
        // follow in the same pass.
        AnnihilationClientState.tick(Minecraft.getInstance());
        LightningStormWarning.tick(Minecraft.getInstance());
        LightningStormPanels.tick(Minecraft.getInstance());
        AnnihilationChargeHud.tick(Minecraft.getInstance());
        CombatCalibrationHud.tick(Minecraft.getInstance());
        OverloadChargeHud.tick(Minecraft.getInstance());
        OverloadHud.tick(Minecraft.getInstance());
        MarkAdjudicateHud.tick(Minecraft.getInstance());
        LaserCrosshairHud.tick(Minecraft.getInstance());
        MarkAdjudicateOrbs.tick(Minecraft.getInstance());
        MarkAdjudicateBeams.tick(Minecraft.getInstance());
        MarkAdjudicateRemote.tick(Minecraft.getInstance());
        TheSkiesDescendFx.tick(Minecraft.getInstance());
        RailgunFx.tick(Minecraft.getInstance());
        GaeBolgFx.tick(Minecraft.getInstance());
        SystemOverloadHud.tick();
    }

    /**
     * RenderLevelStageEvent fires once for each render stage in a frame, and it is passed through
     * here unfiltered. The called renderer therefore sees every stage.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        AnnihilationRingRenderer.onRenderLevelStage(event);
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // On an integrated server, LevelEvent.Unload also fires for server levels. The
        // isClientSide check limits these resets to the client world being unloaded, for example
        // on disconnect or a dimension change.
        if (event.getLevel().isClientSide()) {
            MarkAdjudicateRemote.clear();
            MarkAdjudicateBeams.reset();
            MarkAdjudicateOrbs.reset();
            LaserCrosshairHud.reset();
            TheSkiesDescendFx.reset();
            RailgunFx.reset();
            GaeBolgFx.reset();
            SystemOverloadHud.reset();
            MimeticClientState.reset();
        }
    }

    /**
     * Several handlers here subscribe to the same event types at the default priority. The bus
     * calls each of them, and this class fixes no order between them.
     */
    @SubscribeEvent
    public static void onRenderRailgun(RenderLevelStageEvent event) {
        RailgunFx.render(event);
    }

    /**
     * This is one of three ComputeCameraAngles handlers in this class, along with the ones for
     * TheSkiesDescend and MarkAdjudicate. Each may change the angles on the same event object, so
     * their changes combine.
     */
    @SubscribeEvent
    public static void onGaeBolgShake(net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        GaeBolgFx.onCameraAngles(event);
    }

    @SubscribeEvent
    public static void onGaeBolgFov(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event) {
        GaeBolgFx.onComputeFov(event);
    }

    @SubscribeEvent
    public static void onRenderGaeBolg(RenderLevelStageEvent event) {
        GaeBolgFx.render(event);
    }

    @SubscribeEvent
    public static void onRailgunFov(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event) {
        RailgunFx.onComputeFov(event);
    }

    @SubscribeEvent
    public static void onRenderTheSkiesDescend(RenderLevelStageEvent event) {
        TheSkiesDescendFx.render(event);
    }

    @SubscribeEvent
    public static void onTheSkiesDescendCamera(net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        TheSkiesDescendFx.onComputeCameraAngles(event);
    }

    @SubscribeEvent
    public static void onTheSkiesDescendFov(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event) {
        TheSkiesDescendFx.onComputeFov(event);
    }

    /**
     * RenderGuiEvent.Post fires after every GUI layer has drawn. Overlays drawn here sit above the
     * vanilla HUD and the layers registered above. The two screen flashes come after the overload
     * HUD, so they cover it.
     */
    @SubscribeEvent
    public static void onRenderSystemOverload(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        SystemOverloadHud.render(event.getGuiGraphics());
        TheSkiesDescendFx.renderScreenFlash(event.getGuiGraphics());
        GaeBolgFx.renderScreenFlash(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onRenderLightningWarning(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        // The GUI-scaled width and height are in the same units as GuiGraphics coordinates, so the
        // panels can place themselves relative to the screen edges.
        Minecraft minecraft = Minecraft.getInstance();
        LightningStormWarning.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
        LightningStormHud.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onRenderStormPanels(RenderLevelStageEvent event) {
        LightningStormPanels.render(event);
    }

    @SubscribeEvent
    public static void onRenderAnnihilationCharge(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        AnnihilationChargeHud.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
        // Drawn right after the charge HUD, so the sustain dim lies over it.
        AnnihilationChargeHud.renderSustainDim(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onRenderCombatCalibration(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        CombatCalibrationHud.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onRenderOverloadHud(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // The scaled size is read once and shared by both calls. OverloadHud takes only the
        // graphics.
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();

        OverloadHud.render(event.getGuiGraphics());
        OverloadChargeHud.render(event.getGuiGraphics(), screenWidth, screenHeight);
    }

    @SubscribeEvent
    public static void onRenderLaserCrosshair(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LaserCrosshairHud.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onRenderMarkAdjudicate(net.neoforged.neoforge.client.event.RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        MarkAdjudicateHud.render(event.getGuiGraphics(), minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onRenderMarkAdjudicateOrbs(RenderLevelStageEvent event) {
        MarkAdjudicateOrbs.render(event);
    }

    @SubscribeEvent
    public static void onRenderMarkAdjudicateBeams(RenderLevelStageEvent event) {
        // The remote beams render after the local beams, in the same handler and at every stage.
        MarkAdjudicateBeams.render(event);
        MarkAdjudicateRemote.render(event);
    }

    /**
     * This is the MarkAdjudicate entry among the camera-angle and FOV handlers that share these
     * events.
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        MarkAdjudicateBeams.onComputeCameraAngles(event);
    }

    @SubscribeEvent
    public static void onComputeFov(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event) {
        MarkAdjudicateBeams.onComputeFov(event);
    }

}
