/*
 * Shows a client-side menu where, for each skill, the player turns four numbered override cards on
 * or off, marks a skill as "perfect", or trades points through three exchange buttons. The
 * constructor reads the per-skill state from a selection string, and init lays out the panel, tab
 * strip and 2×2 card grid from the screen size. render draws everything and rebuilds the card
 * button rectangles that mouseClicked later hit-tests. Clicks send select or exchange payloads to
 * the server rather than editing local state. The static rememberedSkill and rememberedScroll
 * carry the chosen tab and strip offset across separate openings of the screen.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideDefinitions;
import com.dalreno.annihilator_type_a.network.AccessOverrideExchangePayload;
import com.dalreno.annihilator_type_a.network.AccessOverrideSelectPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AccessOverrideScreen extends Screen {
    /**
     * Tab i starts at i * (TAB_W + TAB_GAP) = i * 110 pixels along the strip, before the current
     * scroll is subtracted.
     */
    private static final int TAB_W = 104;
    private static final int TAB_H = 24;
    private static final int TAB_GAP = 6;
    private static final int CARD_GAP = 8;
    /**
     * Besides colouring, this value acts as a marker: drawButtonScaled compares its border
     * argument against it to pick a pinkish label colour.
     */
    private static final int PERFECT_RED = 0xFFFF3B30;
    private static final int NEGATIVE_DIM = 0xFF4A1010;
    /**
     * Computed once when the class is first loaded, so later language changes do not refresh it.
     */
    private static final List<String> NEGATIVE_PHRASES = loadNegativePhrases();

    /**
     * Reads keys ending in 1, 2, 3 and so on up to 128, and stops at the first key whose
     * translation comes back as the key itself, which is what an untranslated key yields. A gap in
     * the numbering therefore ends the list: with keys 1, 2 and 4 defined, only two phrases load.
     */
    private static List<String> loadNegativePhrases() {
        List<String> phrases = new ArrayList<>();
        for (int index = 1; index <= 128; index++) {
            String key = "access_override.negative." + index;
            String text = Component.translatable(key).getString();
            if (text.equals(key)) break;
            phrases.add(text);
        }
        return List.copyOf(phrases);
    }
    /**
     * Holds the skill id across screen instances for the session; SKILLS must hold at least one
     * entry because get(0) is read here.
     */
    private static String rememberedSkill = AccessOverrideDefinitions.SKILLS.get(0).id().toString();
    /**
     * Strip offset in pixels shared across instances; init clamps it again, because the screen
     * width may have changed.
     */
    private static int rememberedScroll = 0;

    private final int level;
    private final int points;
    private final int perfectPoints;
    private final boolean english;
    /**
     * Maps a skill id string to a 4-bit mask in which bit i means card i is on; perfect skills are
     * stored as 15, with all four bits set.
     */
    private final Map<String, Integer> masks = new HashMap<>();
    private final Set<String> perfect = new HashSet<>();
    /**
     * Wall-clock deadline in milliseconds before which cancelling a perfect skill is blocked.
     */
    private long perfectCancelUntil;
    private String selected = rememberedSkill;
    private int scroll;

    /**
     * All of the rectangles below are derived in init from the screen size and stay zero until
     * init has run.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int tabX;
    private int tabY;
    private int tabW;
    private int dragBarY;
    /**
     * Set when a left press lands on the drag bar and cleared on any mouse release, so later drags
     * keep scrolling even when the cursor leaves the bar.
     */
    private boolean draggingBar;
    private int exchangeY;
    private int exchangeOverrideX;
    private int exchangeOverrideW;
    private int exchangePerfectX;
    private int exchangePerfectW;
    private int exchangeExtraX;
    private int exchangeExtraW;
    private static final int EXCHANGE_H = 18;
    private int detailX;
    private int detailY;
    private int detailW;
    private int detailH;
    private int perfectX;
    private int perfectY;
    private int perfectW = 148;
    private int perfectH = 20;
    private int closeX;
    private int closeY;
    private int closeW = 54;
    private int closeH = 18;
    /**
     * Each entry is {x, y, w, h, cardIndex}; the list is refilled on every frame by render.
     */
    private final List<int[]> overrideButtons = new ArrayList<>();
    /**
     * Each entry is {x, y, w, h} for one of the four cards, filled in row-major order by init.
     */
    private final List<int[]> cards = new ArrayList<>();

    public AccessOverrideScreen(int level, int points, int perfectPoints, int perfectCancelSeconds, String selectionData) {
        super(Component.translatable("access_override.title"));
        this.level = level;
        this.points = points;
        this.perfectPoints = perfectPoints;
        // A negative cooldown is treated as zero; 5 seconds gives a deadline of now + 5000 ms.
        this.perfectCancelUntil = System.currentTimeMillis() + Math.max(0, perfectCancelSeconds) * 1000L;
        this.english = Minecraft.getInstance().options.languageCode.startsWith("en");
        // Falls back to the first skill when the remembered id no longer matches any definition.
        if (AccessOverrideDefinitions.byId(selected) == null) selected = AccessOverrideDefinitions.SKILLS.get(0).id().toString();
        parse(selectionData);
    }

    /**
     * Expects entries separated by ';', each of the form id=mask=flag. An entry without exactly
     * three '='-separated pieces, or with a non-numeric number, is skipped. For example,
     * "x=5=0;y=3=1" stores mask 5 for x and mask 15 plus the perfect mark for y.
     */
    private void parse(String data) {
        if (data == null || data.isEmpty()) return;
        for (String part : data.split(";")) {
            String[] pieces = part.split("=");
            if (pieces.length != 3) continue;
            try {
                // Only the low four bits are kept, so 21 becomes 5.
                int mask = Integer.parseInt(pieces[1]) & 15;
                boolean isPerfect = Integer.parseInt(pieces[2]) != 0;
                masks.put(pieces[0], isPerfect ? 15 : mask);
                if (isPerfect) perfect.add(pieces[0]);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    protected void init() {
        // Caps the panel at 780×440 and otherwise leaves a 20-pixel margin on each side, then
        // centres it.
        panelW = Math.min(780, width - 40);
        panelH = Math.min(440, height - 40);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        tabX = panelX + 12;
        tabY = panelY + 76;
        tabW = panelW - 24;
        exchangeY = panelY + 46;
        exchangeOverrideX = panelX + 14;
        // For a 780-wide panel, each of the first two buttons may take (780-58)/3 = 240, giving
        // widths of 200 and 240. The third button gets min(280, 780-42-200-240-16 = 282) = 280.
        exchangeOverrideW = Math.min(200, (panelW - 58) / 3);
        exchangePerfectX = exchangeOverrideX + exchangeOverrideW + 8;
        exchangePerfectW = Math.min(240, (panelW - 58) / 3);
        exchangeExtraX = exchangePerfectX + exchangePerfectW + 8;
        exchangeExtraW = Math.min(280, panelW - 42 - exchangeOverrideW - exchangePerfectW - 16);
        detailX = panelX + 12;
        // The 18-pixel gap under the tabs leaves room for the drag bar, which is drawn TAB_H + 3
        // below the top of the strip.
        detailY = tabY + TAB_H + 18;
        detailW = panelW - 24;
        detailH = panelY + panelH - 16 - detailY;
        perfectX = detailX + detailW - perfectW;
        perfectY = detailY + 2;
        closeX = panelX + panelW - closeW - 10;
        closeY = panelY + 9;
        overrideButtons.clear();
        cards.clear();
        // This has to follow the tabW assignment, since maxScroll depends on it;
        // ensureSelectedVisible then moves the strip so the selected tab shows.
        scroll = Mth.clamp(rememberedScroll, 0, maxScroll());
        ensureSelectedVisible();
        // Cards form a 2×2 grid with a minimum size of 140×76. On a 756-wide detail area each card
        // is (756-8)/2 = 374 wide, and on very small screens the minimum can push cards past the
        // panel.
        int cardW = Math.max(140, (detailW - CARD_GAP) / 2);
        int cardH = Math.max(76, (detailH - 38 - CARD_GAP) / 2);
        for (int index = 0; index < 4; index++) {
            int col = index % 2;
            int row = index / 2;
            int cx = detailX + col * (cardW + CARD_GAP);
            // The first 30 pixels of the detail area hold the skill name and the perfect button,
            // so the cards start below them.
            int cy = detailY + 30 + row * (cardH + CARD_GAP);
            cards.add(new int[]{cx, cy, cardW, cardH});
        }
    }

    /**
     * Gives the total strip width minus the visible width. With 10 skills and tabW 756 this is
     * 10*110-6-756 = 338, and it is 0 when every tab fits.
     */
    private int maxScroll() {
        return Math.max(0, AccessOverrideDefinitions.SKILLS.size() * (TAB_W + TAB_GAP) - TAB_GAP - tabW);
    }

    /**
     * If the selected id is not found, index stays 0 and the first tab is brought into view.
     */
    private void ensureSelectedVisible() {
        int index = 0;
        for (int i = 0; i < AccessOverrideDefinitions.SKILLS.size(); i++) {
            if (AccessOverrideDefinitions.SKILLS.get(i).id().toString().equals(selected)) {
                index = i;
                break;
            }
        }
        int left = index * (TAB_W + TAB_GAP);
        // Moves the strip only as far as needed to put the tab's left or right edge at the visible
        // edge.
        if (left < scroll) scroll = left;
        else if (left + TAB_W > scroll + tabW) scroll = left + TAB_W - tabW;
        scroll = Mth.clamp(scroll, 0, maxScroll());
        rememberedScroll = scroll;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xE6060712);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xF0080B18);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 2, 0xFFAA66FF);
        graphics.fill(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF3A235C);
        graphics.drawString(font, lang("access_override.header"), panelX + 14, panelY + 12, 0xFFE8DBFF, true);
        graphics.drawString(font, Component.translatable("screen.annihilator_type_a.access_override.level", level).getString(), panelX + 14, panelY + 24, 0xFF8A7AA8, true);
        // A remaining cooldown is shown beside the level line in seconds, rounded up.
        int perfectCooldown = perfectCooldownSeconds();
        if (perfectCooldown > 0) graphics.drawString(font, Component.translatable("access_override.cancel_cooldown_ui", perfectCooldown).getString(), panelX + 62, panelY + 24, 0xFFFF6B6B, true);
        String pointsText = Component.translatable("access_override.points", points).getString();
        String perfectText = Component.translatable("access_override.perfect_points", perfectPoints).getString();
        int right = panelX + panelW - 74;
        int perfectWidth = font.width(perfectText);
        int pointsWidth = font.width(pointsText);
        int perfectLeft = right - perfectWidth;
        int pointsLeft = perfectLeft - pointsWidth - 14;
        // When the points and perfect-points texts cannot share a row without crossing the left
        // area, they are stacked right-aligned on two rows instead.
        if (pointsLeft < panelX + 52) {
            graphics.drawString(font, pointsText, right - pointsWidth, panelY + 24, points > 0 ? 0xFF66E0FF : 0xFF8A5A44, true);
            graphics.drawString(font, perfectText, right - perfectWidth, panelY + 36, perfectPoints > 0 ? 0xFFFFD27A : 0xFF8A5A44, true);
        } else {
            graphics.drawString(font, pointsText, pointsLeft, panelY + 24, points > 0 ? 0xFF66E0FF : 0xFF8A5A44, true);
            graphics.drawString(font, perfectText, perfectLeft, panelY + 24, perfectPoints > 0 ? 0xFFFFD27A : 0xFF8A5A44, true);
        }

        // Exchange buttons are always drawn in the inactive style; the third appears only from
        // level 3, matching the level check in mouseClicked.
        drawButton(graphics, exchangeOverrideX, exchangeY, exchangeOverrideW, EXCHANGE_H, lang("access_override.exchange_point"), false);
        drawButton(graphics, exchangePerfectX, exchangeY, exchangePerfectW, EXCHANGE_H, lang("access_override.exchange_perfect"), false);
        if (level >= 3) drawButton(graphics, exchangeExtraX, exchangeY, exchangeExtraW, EXCHANGE_H, lang("access_override.exchange_extra"), false);
        drawButton(graphics, closeX, closeY, closeW, closeH, lang("access_override.close"), false);

        renderTabs(graphics, mouseX, mouseY);

        AccessOverrideDefinitions.Skill skill = AccessOverrideDefinitions.byId(selected);
        // The tabs are still drawn when the selected id is unknown; only the detail area is
        // skipped.
        if (skill == null) return;
        boolean isPerfect = perfect.contains(selected);
        int mask = masks.getOrDefault(selected, 0) & 15;
        graphics.blitSprite(icon(skill.id()), detailX, detailY - 2, 16, 16);
        graphics.drawString(font, skill.name(), detailX + 20, detailY, 0xFFFFD27A, true);
        graphics.drawString(font, lang("access_override.scroll_hint"), detailX + 30 + font.width(skill.name()), detailY, 0xFF675C80, true);
        String perfectLabel = isPerfect ? lang("access_override.cancel_perfect") : lang("access_override.perfect");
        // While the cooldown runs, the cancel label shows the seconds left, for example "… 4s".
        if (isPerfect && perfectCooldown > 0) perfectLabel = perfectLabel + " " + perfectCooldown + "s";
        drawButtonScaled(graphics, perfectX, perfectY, perfectW, perfectH, perfectLabel, isPerfect, 1f, isPerfect ? PERFECT_RED : 0xFF66E0FF);

        // Because the rectangles are rebuilt each frame, mouseClicked always tests the buttons
        // from the last drawn frame, and it finds none before the first render.
        overrideButtons.clear();
        for (int index = 0; index < 4; index++) {
            int[] rect = cards.get(index);
            int cx = rect[0];
            int cy = rect[1];
            int cw = rect[2];
            int ch = rect[3];
            // A card is on when the skill is perfect or its bit is set; mask 5 (binary 0101) turns
            // on cards 0 and 2.
            boolean on = isPerfect || (mask & (1 << index)) != 0;
            int accent = isPerfect ? PERFECT_RED : on ? 0xFF66E0FF : 0xFF3A235C;
            String full = AccessOverrideDefinitions.text(skill, index);
            // The text is split at the first full-width colon, or at an ASCII colon if there is
            // none. A colon at index 0 counts as no colon, so the numbered fallback title is used
            // and the whole string becomes the body.
            int colon = full.indexOf('：');
            if (colon < 0) colon = full.indexOf(':');
            String title = colon > 0 ? full.substring(0, colon) : Component.translatable("screen.annihilator_type_a.access_override.override_title", index + 1).getString();
            String body = colon > 0 ? full.substring(colon + 1).trim() : full;

            graphics.fill(cx, cy, cx + cw, cy + ch, 0xE00A0E1C);
            // Faint vertical and horizontal lines form a decorative grid inside the card body.
            for (int gx = cx + 10; gx < cx + cw - 6; gx += 14) {
                graphics.fill(gx, cy + 30, gx + 1, cy + ch - 30, 0x182C4A66);
            }
            for (int gy = cy + 34; gy < cy + ch - 28; gy += 12) {
                graphics.fill(cx + 6, gy, cx + cw - 6, gy + 1, 0x142C4A66);
            }
            graphics.fill(cx + 1, cy + 1, cx + cw - 1, cy + 28, on ? 0x802A1746 : 0x80101528);
            graphics.fill(cx + 1, cy + 28, cx + cw - 1, cy + 29, accent);
            graphics.fill(cx + 2, cy + 1, cx + 4, cy + ch - 1, accent);
            graphics.fill(cx, cy, cx + cw, cy + 1, accent);
            graphics.fill(cx + cw - 1, cy, cx + cw, cy + ch, accent);
            graphics.fill(cx, cy + ch - 1, cx + cw, cy + ch, on ? accent : 0xFF241833);

            // Draws a large, faint card number such as "01" in the top-right corner at double
            // scale; pushPose and popPose keep the scaling from leaking into later draws.
            graphics.pose().pushPose();
            graphics.pose().translate(cx + cw - 30f, cy + 4f, 0f);
            graphics.pose().scale(2f, 2f, 1f);
            graphics.drawString(font, "0" + (index + 1), 0, 0, isPerfect ? 0x66FF3B30 : on ? 0x5566E0FF : 0x443A235C, false);
            graphics.pose().popPose();

            drawCenteredScaled(graphics, title, cx + cw / 2, cy + 8, 1.35f, isPerfect ? PERFECT_RED : on ? 0xFF7FE7FF : 0xFFE8DBFF);

            float bodyScale = 1.15f;
            // Wraps in unscaled units so the lines fit cw-16 pixels once scaled by 1.15: for a
            // 374-wide card this is (358/1.15) = 311.
            int wrapWidth = Math.max(40, (int)((cw - 16) / bodyScale));
            net.minecraft.network.chat.Component bodyText = bodyComponent(body, isPerfect ? 0xFFFFC0C0 : on ? 0xFFD8F6FF : 0xFFCFC7E8, isPerfect);
            List<FormattedCharSequence> lines = font.split(bodyText, wrapWidth);
            // 9 * 1.15 truncates to 10 pixels per line.
            int lineStep = (int)(9 * bodyScale);
            // About 70 pixels are held back for the title and the button. A 180-tall card fits 11
            // lines, and any further wrapped lines are not drawn.
            int maxLines = Math.max(1, (ch - 70) / lineStep);
            int textY = cy + 36;
            for (int line = 0; line < Math.min(maxLines, lines.size()); line++) {
                drawScaledFormatted(graphics, lines.get(line), cx + 8, textY + line * lineStep, bodyScale, isPerfect ? 0xFFFFC0C0 : on ? 0xFFD8F6FF : 0xFFCFC7E8);
            }

            // The 140×24 button is centred near the card bottom, and its card index is recorded
            // for click handling.
            int bw = 140;
            int bh = 24;
            int bx = cx + (cw - bw) / 2;
            int by = cy + ch - bh - 8;
            drawButtonScaled(graphics, bx, by, bw, bh, on ? lang("access_override.remove") : lang("access_override.select"), on, 1.15f, accent);
            overrideButtons.add(new int[]{bx, by, bw, bh, index});
        }
    }

    private void renderTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.fill(tabX, tabY, tabX + tabW, tabY + TAB_H, 0x70101528);
        // The scissor clips tabs that are only partly inside the strip, while tabs fully outside
        // are skipped by the check below.
        graphics.enableScissor(tabX, tabY, tabX + tabW, tabY + TAB_H);
        for (int index = 0; index < AccessOverrideDefinitions.SKILLS.size(); index++) {
            AccessOverrideDefinitions.Skill skill = AccessOverrideDefinitions.SKILLS.get(index);
            int x = tabX + index * (TAB_W + TAB_GAP) - scroll;
            if (x + TAB_W < tabX || x > tabX + tabW) continue;
            boolean selectedTab = skill.id().toString().equals(selected);
            boolean hovered = mouseX >= x && mouseX < x + TAB_W && mouseY >= tabY && mouseY < tabY + TAB_H;
            int fill = selectedTab ? 0xFF2A1746 : hovered ? 0xFF1B1530 : 0xE00C1020;
            graphics.fill(x, tabY, x + TAB_W, tabY + TAB_H, fill);
            graphics.fill(x, tabY, x + TAB_W, tabY + 1, selectedTab ? 0xFFAA66FF : 0xFF3A235C);
            graphics.fill(x, tabY + TAB_H - 1, x + TAB_W, tabY + TAB_H, selectedTab ? 0xFF66E0FF : 0xFF241833);
            // The name is cut to 76 pixels so it fits after the 24-pixel icon offset inside a
            // 104-wide tab.
            String name = font.plainSubstrByWidth(skill.name().getString(), 76);
            graphics.blitSprite(icon(skill.id()), x + 4, tabY + 4, 16, 16);
            graphics.drawString(font, name, x + 24, tabY + 8, selectedTab ? 0xFFE8DBFF : 0xFFCFC7E8, true);
        }
        graphics.disableScissor();
        // The drag bar is drawn after the scissor is lifted, because it sits below the strip.
        drawDragBar(graphics);
    }

    private void drawDragBar(GuiGraphics graphics) {
        int barH = 3;
        dragBarY = tabY + TAB_H + 3;
        graphics.fill(tabX, dragBarY, tabX + tabW, dragBarY + barH, 0x40FFFFFF);
        int max = maxScroll();
        if (max <= 0) return;
        int total = max + tabW;
        // The thumb width is visible width over total width, with a minimum of 20. With tabW 756
        // and max 338 this is 756*756/1094 = 522, and the thumb moves across the remaining 234
        // pixels in proportion to scroll.
        int thumbW = Math.max(20, tabW * tabW / Math.max(1, total));
        int thumbX = tabX + (tabW - thumbW) * scroll / Math.max(1, max);
        graphics.fill(thumbX, dragBarY, thumbX + thumbW, dragBarY + barH, 0xFF9B6BFF);
    }

    /**
     * The hit band runs from 2 pixels above to 6 pixels below the bar top, so it is taller than
     * the 3-pixel bar and easier to grab.
     */
    private boolean overDragBar(double mouseX, double mouseY) {
        int y = tabY + TAB_H + 3;
        return mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= y - 2 && mouseY <= y + 6;
    }

    /**
     * Uses the same thumb-width formula as drawDragBar and centres the thumb on the cursor. The
     * clamped offset is mapped linearly onto 0..max. With thumb 522, travel 234 and max 338, a
     * cursor 378 pixels right of tabX gives offset 117 and scroll round(117*338/234) = 169.
     */
    private void scrollFromMouse(double mouseX) {
        int max = maxScroll();
        if (max <= 0) return;
        int thumbW = Math.max(20, tabW * tabW / Math.max(1, max + tabW));
        int travel = Math.max(1, tabW - thumbW);
        int offset = (int) Math.max(0.0, Math.min(travel, mouseX - tabX - thumbW * 0.5));
        scroll = Mth.clamp((int)Math.round((double) offset * max / travel), 0, max);
        rememberedScroll = scroll;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the horizontal position matters while the bar is being dragged.
        if (draggingBar) {
            scrollFromMouse(mouseX);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        draggingBar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private String tr(String chinese, String englishText) {
        return english ? englishText : chinese;
    }

    private String lang(String key) {
        return Component.translatable(key).getString();
    }

    /**
     * Rounds up to whole seconds, so 1500 ms remaining gives 2 and 1 ms gives 1.
     */
    private int perfectCooldownSeconds() {
        long remaining = perfectCancelUntil - System.currentTimeMillis();
        if (remaining <= 0) return 0;
        return (int)Math.max(1, (remaining + 999) / 1000);
    }

    /**
     * Non-perfect bodies get one colour. Perfect bodies are scanned repeatedly for the earliest
     * occurrence of any negative phrase, with the earlier-listed phrase winning a tie. That
     * phrase, plus one directly following comma, full stop or semicolon (half- or full-width), is
     * dimmed, and scanning resumes after it.
     */
    private Component bodyComponent(String body, int normalColor, boolean perfect) {
        if (!perfect) return Component.literal(body).withColor(normalColor);
        MutableComponent root = Component.empty();
        String remaining = body;
        while (!remaining.isEmpty()) {
            String found = null;
            int foundAt = Integer.MAX_VALUE;
            for (String phrase : NEGATIVE_PHRASES) {
                int index = remaining.indexOf(phrase);
                if (index >= 0 && index < foundAt) {
                    foundAt = index;
                    found = phrase;
                }
            }
            if (found == null) {
                root.append(Component.literal(remaining).withColor(normalColor));
                break;
            }
            if (foundAt > 0) root.append(Component.literal(remaining.substring(0, foundAt)).withColor(normalColor));
            int end = foundAt + found.length();
            // For example, with the phrase "Y falls" in "X grows, Y falls.", "X grows, " keeps the
            // normal colour and "Y falls." is dimmed.
            if (end < remaining.length() && "，。；,.;".indexOf(remaining.charAt(end)) >= 0) {
                found += remaining.charAt(end);
                end++;
            }
            root.append(Component.literal(found).withColor(NEGATIVE_DIM));
            remaining = remaining.substring(end);
        }
        return root;
    }

    /**
     * The translation happens before the scale, so the -textWidth/2 offset is in scaled units and
     * the text stays centred at any scale.
     */
    private void drawCenteredScaled(GuiGraphics graphics, String text, int centerX, int y, float scale, int color) {
        int textWidth = font.width(text);
        graphics.pose().pushPose();
        graphics.pose().translate(centerX, y, 0f);
        graphics.pose().scale(scale, scale, 1f);
        graphics.drawString(font, text, -textWidth / 2, 0, color, true);
        graphics.pose().popPose();
    }

    private void drawScaledFormatted(GuiGraphics graphics, FormattedCharSequence text, int x, int y, float scale, int color) {
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0f);
        graphics.pose().scale(scale, scale, 1f);
        graphics.drawString(font, text, 0, 0, color, true);
        graphics.pose().popPose();
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int w, int h, String label, boolean active) {
        drawButtonScaled(graphics, x, y, w, h, label, active, 1f);
    }

    private void drawButtonScaled(GuiGraphics graphics, int x, int y, int w, int h, String label, boolean active, float textScale) {
        drawButtonScaled(graphics, x, y, w, h, label, active, textScale, 0xFF66E0FF);
    }

    /**
     * Trailing characters are dropped until the scaled width, measured with an ellipsis, fits
     * within w-10. At least one character always remains even if it is still too wide. Vertical
     * centring assumes a glyph height of 8 times the scale.
     */
    private void drawButtonScaled(GuiGraphics graphics, int x, int y, int w, int h, String label, boolean active, float textScale, int activeBorder) {
        graphics.fill(x, y, x + w, y + h, active ? 0xFF2A1746 : 0xE00C1020);
        graphics.fill(x, y, x + w, y + 1, active ? activeBorder : 0xFF3A235C);
        graphics.fill(x, y + h - 1, x + w, y + h, 0xFF241833);
        String text = label;
        int textWidth = (int)(font.width(text) * textScale);
        int maxWidth = w - 10;
        while (textWidth > maxWidth && text.length() > 1) {
            text = text.substring(0, text.length() - 1);
            textWidth = (int)(font.width(text + "…") * textScale);
        }
        if (!text.equals(label)) text += "…";
        graphics.pose().pushPose();
        graphics.pose().translate(x + (w - textWidth) / 2f, y + (h - 8f * textScale) / 2f, 0f);
        graphics.pose().scale(textScale, textScale, 1f);
        graphics.drawString(font, text, 0, 0, activeBorder == PERFECT_RED ? 0xFFFFB3B3 : active ? 0xFFE8DBFF : 0xFFCFC7E8, true);
        graphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. The checks run in a fixed priority: drag bar,
        // close, exchanges, tabs, perfect button, then cards.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        if (overDragBar(mouseX, mouseY)) {
            draggingBar = true;
            scrollFromMouse(mouseX);
            return true;
        }
        if (inside(mouseX, mouseY, closeX, closeY, closeW, closeH)) {
            onClose();
            return true;
        }
        if (inside(mouseX, mouseY, exchangeOverrideX, exchangeY, exchangeOverrideW, EXCHANGE_H)) {
            // The integer tells the server which of the three exchange buttons was pressed.
            PacketDistributor.sendToServer(new AccessOverrideExchangePayload(0));
            return true;
        }
        if (inside(mouseX, mouseY, exchangePerfectX, exchangeY, exchangePerfectW, EXCHANGE_H)) {
            PacketDistributor.sendToServer(new AccessOverrideExchangePayload(1));
            return true;
        }
        if (level >= 3 && inside(mouseX, mouseY, exchangeExtraX, exchangeY, exchangeExtraW, EXCHANGE_H)) {
            PacketDistributor.sendToServer(new AccessOverrideExchangePayload(2));
            return true;
        }
        // Clicking a tab selects that skill for the detail view.
        if (mouseY >= tabY && mouseY < tabY + TAB_H && mouseX >= tabX && mouseX < tabX + tabW) {
            // A click in the gap between two tabs matches no tab and falls through to the checks
            // below.
            for (int index = 0; index < AccessOverrideDefinitions.SKILLS.size(); index++) {
                int x = tabX + index * (TAB_W + TAB_GAP) - scroll;
                if (mouseX >= x && mouseX < x + TAB_W) {
                    selected = AccessOverrideDefinitions.SKILLS.get(index).id().toString();
                    rememberedSkill = selected;
                    return true;
                }
            }
        }
        // Cancelling is blocked until the cooldown ends and then sends mask 0 with the perfect
        // flag cleared. Enabling needs at least one perfect point and sends mask 15 with the flag
        // set; without points the click is consumed and nothing is sent.
        if (inside(mouseX, mouseY, perfectX, perfectY, perfectW, perfectH)) {
            rememberedSkill = selected;
            boolean isPerfect = perfect.contains(selected);
            if (isPerfect && perfectCooldownSeconds() > 0) return true;
            if (isPerfect) {
                PacketDistributor.sendToServer(new AccessOverrideSelectPayload(selected, 0, false));
            } else if (perfectPoints > 0) {
                PacketDistributor.sendToServer(new AccessOverrideSelectPayload(selected, 15, true));
            }
            return true;
        }
        // While the skill is perfect, all four cards show as on, and card clicks are consumed
        // without sending anything.
        if (perfect.contains(selected)) return true;
        for (int[] rect : overrideButtons) {
            if (inside(mouseX, mouseY, rect[0], rect[1], rect[2], rect[3])) {
                rememberedSkill = selected;
                int index = rect[4];
                int mask = masks.getOrDefault(selected, 0) & 15;
                // The points check applies to the total count of cards that would be on, not to
                // the change. Turning card 1 on with mask 5 gives 7, which has three bits set and
                // so needs at least 3 points.
                int toggled = mask ^ (1 << index);
                if (Integer.bitCount(toggled) > points) return true;
                // The local masks map is left unchanged here; it is filled only from a new
                // instance's selection string.
                PacketDistributor.sendToServer(new AccessOverrideSelectPayload(selected, toggled, false));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (mouseY >= tabY && mouseY < tabY + TAB_H) {
            // Each wheel step moves the strip 36 pixels, and signum makes a fractional delta count
            // as a full step. Scrolling up moves the strip left, and only the strip's vertical
            // range is checked.
            scroll = Mth.clamp(scroll - (int) Math.signum(scrollY) * 36, 0, maxScroll());
            rememberedScroll = scroll;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Two skill paths map to differently named sprites, and every other path is used as-is. The
     * namespace is fixed rather than taken from the skill id.
     */
    private static ResourceLocation icon(ResourceLocation skill) {
        String name = switch (skill.getPath()) {
            case "annihilator_type_a_laser" -> "fire_laser";
            case "annihilation_moment" -> "annihilation_formula";
            default -> skill.getPath();
        };
        return ResourceLocation.fromNamespaceAndPath("dragonsurvival", "abilities/annihilator_type_a/" + name);
    }

    /**
     * Left and top edges count as inside, while right and bottom edges do not.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Each call builds a fresh instance, so the per-skill state comes only from selectionData,
     * while the remembered tab and scroll carry over.
     */
    public static void open(int level, int points, int perfectPoints, int perfectCancelSeconds, String selectionData) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new AccessOverrideScreen(level, points, perfectPoints, perfectCancelSeconds, selectionData));
    }
}
