/*
 * A radial selection screen that stays open while a bound key or mouse button is held. init builds
 * the list of non-passive, levelled abilities that have icons, orders it, and swaps the mimetic
 * slot's display for the copied skill. Each render finds the hovered sector from the pointer
 * angle, then draws the wheel, an info panel for the hovered or assigned entry, and a hint.
 * Releasing the bound input calls finish, which assigns the hovered entry only if the pointer
 * moved far enough since opening and otherwise taps. Escape or closing cancels, and the finished
 * flag lets only the first exit act.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;

public class SkillWheelScreen extends Screen {
    /**
     * Snapshot of one ability for the wheel. instance is the ability object (for the mimetic slot,
     * the copied ability when found), location is the id used for ordering, assignment and
     * matching, and stats are the panel lines.
     */
    public record WheelEntry(
            Object instance,
            Component name,
            int level,
            ResourceLocation icon,
            ResourceLocation location,
            List<Component> stats) {
    }

    /**
     * Minimum pointer travel in GUI pixels from the position at init before a release counts as a
     * selection; finish compares squared distances, so the threshold is 196.
     */
    private static final double MIN_MOVE = 14.0;
    /**
     * Pixels beyond iconRadius where the highlight, dividers and outer ring end; the info panel
     * and hint are placed from this edge too.
     */
    private static final int SECTOR_GAP = 18;

    /**
     * Only the release of this mapping's key or button ends selection, matched by binding type.
     */
    private final KeyMapping wheelKey;
    private final List<WheelEntry> entries = new ArrayList<>();
    private int centerX;
    private int centerY;
    private int hubRadius;
    private int iconRadius;
    /**
     * Radians per entry, 2π divided by the entry count, or 0 for an empty wheel; hovered treats 0
     * as nothing to pick.
     */
    private double sector;
    private double lastMouseX;
    private double lastMouseY;
    /**
     * Pointer position in GUI coordinates when the screen opened, the reference point for the
     * MIN_MOVE check.
     */
    private double initialMouseX;
    private double initialMouseY;
    /**
     * Set by finish or cancel so any later release, Escape or close event does nothing.
     */
    private boolean finished;

    public SkillWheelScreen(KeyMapping wheelKey) {
        super(Component.translatable("screen.annihilator_type_a.skill_wheel"));
        this.wheelKey = wheelKey;
    }

    @Override
    protected void init() {
        centerX = width / 2;
        centerY = height / 2;
        hubRadius = 24;
        // init can run again, for example on resize, so entries are rebuilt from scratch.
        entries.clear();
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            for (Object ability : DragonMagic.activeAbilities(player)) {
                if (DragonMagic.isPassive(ability)) continue;
                int level = DragonMagic.level(ability);
                if (level <= 0) continue;
                ResourceLocation icon = DragonMagic.icon(ability);
                if (icon == null) continue;
                entries.add(new WheelEntry(ability, DragonMagic.name(ability), level, icon, DragonMagic.location(ability), DragonMagic.compactInfo(player, ability)));
            }
            // Alphabetical first; List.sort is stable, so entries tied in the rank sort below keep
            // this name order.
            entries.sort(Comparator.comparing(entry -> entry.name().getString()));
        }

        // Order comes from the tag JSON, and the player's ability order is used only when the tag
        // yields no ids.
        List<ResourceLocation> tagOrder = readTagOrder();
        if (tagOrder.isEmpty() && player != null) {
            tagOrder = DragonMagic.abilityOrder(player);
        }
        if (!tagOrder.isEmpty()) {
            // Each id's rank is its index in the list. Ids not listed get Integer.MAX_VALUE and
            // sort last by name: with order [b, a] and entries a, b, c, the result is b, a, c.
            Map<ResourceLocation, Integer> ranks = new HashMap<>();
            for (int i = 0; i < tagOrder.size(); i++) {
                ranks.put(tagOrder.get(i), i);
            }
            entries.sort(Comparator.comparingInt((WheelEntry entry) -> ranks.getOrDefault(entry.location(), Integer.MAX_VALUE)).thenComparing(entry -> entry.name().getString()));
        }

        boolean hasCopy = MimeticClientState.copy() != null;
        // With no copied skill, the mimetic entry shows a single "none" line instead of its stats.
        if (!hasCopy) {
            entries.replaceAll(entry -> entry.location().equals(MimeticSkills.MIMETIC)
                    ? new WheelEntry(entry.instance(), entry.name(), entry.level(), entry.icon(), entry.location(), List.of(Component.translatable("screen.annihilator_type_a.mimetic.none")))
                    : entry);
        }

        // Any exception here skips the remaining steps silently, keeping whatever changes were
        // already made to entries.
        try {
            ResourceLocation mimeticId = MimeticSkills.MIMETIC;
            ResourceLocation copyId = MimeticClientState.copy();
            MimeticSkills.Copyable copy = copyId == null ? null : MimeticSkills.byId(copyId);
            Object copyAbility = player == null ? null : DragonMagic.abilityById(player, copyId);
            // THE_SKIES_DESCEND never appears on the wheel.
            entries.removeIf(entry -> entry.location().equals(MimeticSkills.THE_SKIES_DESCEND));
            if (copy != null) {
                // The copied skill's own entry is removed, so it shows only through the mimetic
                // slot. That slot then takes the copy's name and icon, the copied ability's
                // instance and level when the player has it, and its stats plus a hint. Its
                // location stays MIMETIC, so selecting it still assigns the mimetic skill.
                entries.removeIf(entry -> entry.location().equals(copyId));
                List<Component> stats = copyAbility == null ? new ArrayList<>() : new ArrayList<>(DragonMagic.compactInfo(player, copyAbility));
                stats.add(Component.translatable("screen.annihilator_type_a.mimetic.active_hint"));
                Object displayed = copyAbility == null ? null : copyAbility;
                entries.replaceAll(entry -> entry.location().equals(mimeticId)
                        ? new WheelEntry(displayed != null ? displayed : entry.instance(), Component.translatable(copy.nameKey()), displayed != null ? DragonMagic.level(displayed) : entry.level(), copy.icon(), entry.location(), stats)
                        : entry);
            }
        } catch (Throwable ignored) {
        }

        sector = entries.isEmpty() ? 0 : Math.PI * 2 / entries.size();
        // Radius room is half the shorter screen side minus 40, never below 52. For a 427×240 GUI
        // that is 120 − 40 = 80.
        int available = Math.max(52, Math.min(width, height) / 2 - 40);
        // Grows by 2 per entry from 38, at least 54 and at most min(96, available); the cap wins
        // when room is below 54. With 10 entries this gives 58, and with 30 entries 98 is capped
        // to 80 on the screen above.
        iconRadius = Math.min(Math.max(54, 38 + entries.size() * 2), Math.min(96, available));

        Window window = Minecraft.getInstance().getWindow();
        // mouseHandler reports window pixels, so they are scaled by the GUI-to-window ratio to
        // match render's coordinates. On a 1920-pixel-wide window with a GUI width of 480, x = 960
        // becomes 240.
        initialMouseX = Minecraft.getInstance().mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth();
        initialMouseY = Minecraft.getInstance().mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight();
        // Starting last equal to initial means a release before any render counts as no movement
        // and taps.
        lastMouseX = initialMouseX;
        lastMouseY = initialMouseY;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Stored for the pointer line and for finish, which has no mouse arguments on a key
        // release.
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        WheelEntry hovered = hovered(mouseX, mouseY);
        // With nothing hovered, the panel previews the currently assigned entry, if it is on the
        // wheel.
        WheelEntry previewEntry = hovered != null ? hovered : assignedEntry();
        renderWheel(graphics, hovered);
        renderInfoPanel(graphics, previewEntry);
        renderHint(graphics);
    }

    private void renderWheel(GuiGraphics graphics, WheelEntry hovered) {
        int cx = centerX;
        int cy = centerY;
        int hub = hubRadius;

        // Fills the hub disc row by row with half-width sqrt(r² − dy²). With r = 24 the half-width
        // is 24 at dy = 0 and 0 at dy = ±24, a single pixel.
        for (int dy = -hub; dy <= hub; dy++) {
            int width = (int) Math.sqrt(hub * hub - dy * dy);
            graphics.fill(cx - width, cy + dy, cx + width + 1, cy + dy + 1, 0xCC0A1226);
        }

        if (entries.isEmpty()) {
            return;
        }

        if (hovered != null) {
            int index = entries.indexOf(hovered);
            if (index >= 0) {
                // Entry i sits at −π/2 + i·sector, the top going clockwise because screen y grows
                // downward; the highlight spans half a sector on each side.
                double mid = -Math.PI / 2 + index * sector;
                drawSector(graphics, cx, cy, hub + 2, iconRadius + SECTOR_GAP, mid - sector / 2, mid + sector / 2, 0x5566E0FF);
            }
        }

        if (entries.size() > 1) {
            for (int i = 0; i < entries.size(); i++) {
                // Dividers sit half a sector off each icon, between neighbours; with one entry the
                // sector is the full circle, so none are drawn.
                double a = -Math.PI / 2 + (i + 0.5) * sector;
                drawRadialLine(graphics, cx, cy, a, hub + 2, iconRadius + SECTOR_GAP, 0x8060A0D0);
            }
            drawRing(graphics, cx, cy, iconRadius + SECTOR_GAP, 0x8060A0D0);
        }

        double dx = lastMouseX - cx;
        double dy = lastMouseY - cy;
        double len = Math.sqrt(dx * dx + dy * dy);
        // The pointer line is skipped within 2 pixels of the centre, where its angle is unstable.
        if (len > 2) {
            drawPointerLine(graphics, cx, cy, Math.atan2(dy, dx), len, 0xFFFFFFFF);
        }

        // Resolved once per frame rather than per icon.
        ResourceLocation assigned = assignedIcon();
        for (int i = 0; i < entries.size(); i++) {
            WheelEntry entry = entries.get(i);
            double a = -Math.PI / 2 + i * sector;
            int x = (int) Math.round(cx + Math.cos(a) * iconRadius);
            int y = (int) Math.round(cy + Math.sin(a) * iconRadius);
            // The 16-pixel sprite is drawn at −8,−8 after translate, so scaling by 1.35 keeps it
            // centred at about 21.6 pixels inside the 24-pixel border.
            float scale = 1.35F;
            graphics.pose().pushPose();
            graphics.pose().translate(x, y, 0);
            graphics.pose().scale(scale, scale, 1);
            graphics.blitSprite(entry.icon(), -8, -8, 0, 16, 16);
            graphics.pose().popPose();
            drawBorder(graphics, x - 12, y - 12, 24, 24, 0xFF3C5A78);
            // A level number is shown only above 1.
            if (entry.level() > 1) {
                graphics.drawString(font, String.valueOf(entry.level()), x + 8, y + 8, 0xFFFF99, true);
            }
            // The assigned outline matches by icon, so any entry sharing the assigned icon is
            // outlined as well.
            if (entry.icon().equals(assigned)) {
                drawBorder(graphics, x - 13, y - 13, 26, 26, 0xFF8A5CFF);
            }
            // Identity comparison; hovered returns an element of entries itself.
            if (entry == hovered) {
                drawBorder(graphics, x - 14, y - 14, 28, 28, 0xFF66E0FF);
            }
        }
    }

    private void renderInfoPanel(GuiGraphics graphics, WheelEntry entry) {
        if (entry == null) return;
        Component header = entry.name().copy().append("  ").append(Component.translatable("screen.annihilator_type_a.skill_wheel.level", entry.level()));
        List<Component> stats = entry.stats();
        // Width is the widest of header and stat lines plus 12 padding, at least 96 and at most
        // min(240, width − 16). Text still too wide is cut by plainSubstrByWidth.
        int maxWidth = Math.min(240, width - 16);
        int panelWidth = Math.max(96, font.width(header) + 12);
        for (Component line : stats) {
            panelWidth = Math.max(panelWidth, font.width(line) + 12);
        }
        panelWidth = Math.min(panelWidth, maxWidth);
        // Height is 14 for the header, 10 per stat line, and 3 more when there are stats; three
        // stats give 47.
        int panelHeight = 14 + stats.size() * 10 + (stats.isEmpty() ? 0 : 3);
        int margin = iconRadius + SECTOR_GAP;
        int x = centerX - panelWidth / 2;
        // The panel sits 6 pixels above the ring's top, then is clamped 4 pixels inside the sides
        // and the top only.
        int y = centerY - margin - 6 - panelHeight;
        x = Math.max(4, Math.min(x, width - 4 - panelWidth));
        y = Math.max(4, y);

        graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xD00A1226);
        drawBorder(graphics, x, y, panelWidth, panelHeight, 0xFF2A4A6A);
        graphics.drawString(font, font.plainSubstrByWidth(header.getString(), panelWidth - 12), x + 6, y + 4, 0xFFE0FF, true);
        int ty = y + 15;
        for (Component line : stats) {
            graphics.drawString(font, font.plainSubstrByWidth(line.getString(), panelWidth - 12), x + 6, ty, 0xDDDDDD);
            ty += 10;
        }
    }

    private void renderHint(GuiGraphics graphics) {
        Component hint = Component.translatable("screen.annihilator_type_a.skill_wheel.hint", SkillWheelKeys.OPEN_WHEEL.getTranslatedKeyMessage());
        // Placed 8 pixels below the ring but kept at least 12 pixels above the bottom edge.
        int y = centerY + iconRadius + SECTOR_GAP + 8;
        y = Math.min(y, height - 12);
        graphics.drawCenteredString(font, hint, width / 2, y, 0xAAAAAA);
    }

    /**
     * One-pixel outline drawn inside the given rectangle.
     */
    private void drawBorder(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x, y, x + w, y + 1, color);
        graphics.fill(x, y + h - 1, x + w, y + h, color);
        graphics.fill(x, y, x + 1, y + h, color);
        graphics.fill(x + w - 1, y, x + w, y + h, color);
    }

    private void drawRadialLine(GuiGraphics graphics, int cx, int cy, double angle, double r1, double r2, int color) {
        double dx = Math.cos(angle);
        double dy = Math.sin(angle);
        // Steps of 1.5 pixels give a dotted line.
        for (double r = r1; r <= r2; r += 1.5) {
            int x = (int) Math.round(cx + dx * r);
            int y = (int) Math.round(cy + dy * r);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    private void drawPointerLine(GuiGraphics graphics, int cx, int cy, double angle, double length, int color) {
        double dx = Math.cos(angle);
        double dy = Math.sin(angle);
        // One-pixel steps with 2×2 dots give a solid, thicker line.
        for (double r = 0; r <= length; r += 1) {
            int x = (int) Math.round(cx + dx * r);
            int y = (int) Math.round(cy + dy * r);
            graphics.fill(x, y, x + 2, y + 2, color);
        }
    }

    private void drawRing(GuiGraphics graphics, int cx, int cy, double radius, int color) {
        // 120 single-pixel dots, one every 3 degrees.
        for (int deg = 0; deg < 360; deg += 3) {
            double rad = Math.toRadians(deg);
            int x = (int) Math.round(cx + Math.cos(rad) * radius);
            int y = (int) Math.round(cy + Math.sin(rad) * radius);
            graphics.fill(x, y, x + 1, y + 1, color);
        }
    }

    private void drawSector(GuiGraphics graphics, int cx, int cy, double r1, double r2, double start, double end, int color) {
        // Spoke count follows arc length at the outer radius (angle × r2) times 1.2, with at least
        // 8. For example, π/4 at r2 = 76 gives 72 steps, and the inclusive loop draws 73 spokes.
        int steps = Math.max(8, (int) Math.ceil((end - start) * r2 * 1.2));
        double step = (end - start) / steps;
        for (int i = 0; i <= steps; i++) {
            double a = start + step * i;
            double dx = Math.cos(a);
            double dy = Math.sin(a);
            for (double r = r1; r <= r2; r += 1.5) {
                int x = (int) Math.round(cx + dx * r);
                int y = (int) Math.round(cy + dy * r);
                graphics.fill(x, y, x + 2, y + 2, color);
            }
        }
    }

    /**
     * Reads the DragonSurvival ability tag JSON as a client resource and returns plain ids in
     * listed order. It skips non-primitive elements and entries starting with "#". A missing
     * resource or values array gives an empty list, and an error returns what was collected before
     * it.
     */
    private List<ResourceLocation> readTagOrder() {
        List<ResourceLocation> ordered = new ArrayList<>();
        ResourceLocation tag = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "tags/dragonsurvival/dragon_ability/annihilator_type_a.json");
        try {
            Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(tag);
            if (res.isEmpty()) return ordered;
            try (BufferedReader reader = res.get().openAsReader()) {
            JsonObject json = GsonHelper.parse(reader);
            JsonArray values = json.getAsJsonArray("values");
            if (values == null) return ordered;
            for (JsonElement e : values) {
                if (!e.isJsonPrimitive()) continue;
                String s = e.getAsString();
                if (!s.startsWith("#")) ordered.add(ResourceLocation.parse(s));
            }
            }
            return ordered;
        } catch (Throwable error) {
            return ordered;
        }
    }

    private WheelEntry hovered(double mouseX, double mouseY) {
        // Null for an empty wheel or when the pointer is within 2 pixels of the hub edge.
        if (entries.isEmpty() || sector <= 0) return null;
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= hubRadius + 2) return null;
        // Angle measured from the top of the wheel, normalized to [0, 2π)
        double angle = Math.atan2(dy, dx) + Math.PI / 2;
        angle %= Math.PI * 2;
        if (angle < 0) angle += Math.PI * 2;
        // Adding half a sector centres each entry's range on its icon, and the modulo wraps the
        // last half-sector back to entry 0. With 4 entries, pointing right gives angle π/2,
        // 0.75π/(π/2) = 1.5, so entry 1, drawn at 0. Just left of top gives about 4.5, and 4 % 4 =
        // 0.
        int index = (int) Math.floor((angle + sector / 2) / sector) % entries.size();
        return entries.get(index);
    }

    /**
     * Matches the stored id against entry locations first. It then falls back to identity with the
     * ability resolved from the player, which finds the mimetic entry when it displays the copied
     * ability.
     */
    private WheelEntry assignedEntry() {
        ResourceLocation assigned = SkillWheelState.id();
        if (assigned == null) return null;
        for (WheelEntry entry : entries) {
            if (assigned.equals(entry.location())) return entry;
        }
        Player player = Minecraft.getInstance().player;
        Object ability = player == null ? null : SkillWheelState.ability(player);
        if (ability != null) {
            for (WheelEntry entry : entries) {
                if (entry.instance() == ability) return entry;
            }
        }
        return null;
    }

    private ResourceLocation assignedIcon() {
        WheelEntry entry = assignedEntry();
        return entry == null ? null : entry.icon();
    }

    private void finish() {
        if (finished) return;
        finished = true;
        // Uses the last known position, which mouseReleased updates before calling.
        WheelEntry selected = hovered(lastMouseX, lastMouseY);
        double dx = lastMouseX - initialMouseX;
        double dy = lastMouseY - initialMouseY;
        // Movement is measured from where the pointer was at init, so simply releasing without
        // moving taps even if the pointer started over a sector.
        boolean moved = dx * dx + dy * dy >= MIN_MOVE * MIN_MOVE;
        if (selected != null && moved) {
            SkillWheelClient.assign(selected.location());
        } else {
            SkillWheelClient.tap();
        }
        if (minecraft != null) minecraft.setScreen(null);
    }

    private void cancel() {
        // Closes without assigning or tapping.
        if (finished) return;
        finished = true;
        if (minecraft != null) minecraft.setScreen(null);
    }

    @Override
    public boolean keyReleased(int key, int scanCode, int modifiers) {
        // Only keyboard bindings (KEYSYM) match here; a mouse binding's button number could
        // otherwise equal an unrelated key code.
        if (wheelKey.getKey().getType() == InputConstants.Type.KEYSYM && wheelKey.getKey().getValue() == key) {
            finish();
            return true;
        }
        return super.keyReleased(key, scanCode, modifiers);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Records the release position because it can differ from the last rendered frame.
        if (wheelKey.getKey().getType() == InputConstants.Type.MOUSE && wheelKey.getKey().getValue() == button) {
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            finish();
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Escape closes without assigning or tapping.
        if (key == InputConstants.KEY_ESCAPE) {
            cancel();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Closing through any other path neither assigns nor taps.
        cancel();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the wheel is held.
        return false;
    }
}
