/*
 * Non-pausing screen that shows every entry of MimeticSkills.ALL as a vertically scrolling card
 * and sends a MimeticSelectPayload for the card the player left-clicks. init fixes the panel and
 * close-button geometry and snapshots each skill's cooldown. layoutCards turns the current scroll
 * offset into card rectangles. render lays the cards out again every frame and sets the scroll bar
 * geometry that the click handlers read. The wheel and bar dragging both clamp scroll to maxScroll
 * and rebuild the rectangles. Clicking the already copied card only consumes the click; any other
 * card sends the packet, plays a click and closes.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.network.MimeticSelectPayload;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * 「法杖改写」面板：游戏风格的卡片列表,展示全部可复制技能。
 * 点击卡片 → 发包让服务端复制该技能。
 * 按下 ESC 或关闭按钮退回游戏。
 */
public final class MimeticRewriteScreen extends Screen {

	private static final int CARD_GAP = 10;

	private static final int CYAN = 0xFF3FE3FF;
	private static final int VIOLET = 0xFF8A5CFF;

	private static final int TEXT = 0xFFE8DBFF;
	private static final int DIM = 0xFF8A7AA8;

	/**
	 * Id string of the currently copied skill, compared with each skill id's toString to mark the
	 * active card; empty means nothing is copied.
	 */
	private final String copyId;
	/**
	 * One {x, y, width, height} rectangle per entry of MimeticSkills.ALL, in the same order, so
	 * index i of both lists describes the same skill.
	 */
	private final List<int[]> cards = new ArrayList<>();

	private int panelX;
	private int panelY;
	private int panelW;
	private int panelH;
	private int cardW;
	private int cardH;
	private int closeX;
	private int closeY;
	private int closeW;
	private int closeH;
	/**
	 * Pixels the card list is shifted upward, kept between 0 and maxScroll().
	 */
	private int scroll;
	/**
	 * Scroll bar geometry, assigned in render and read by overBar and scrollFromMouse.
	 */
	private int barX;
	private int barTop;
	private int barH;
	/**
	 * Set by a left press on the bar and cleared by any mouse release, so only that drag moves the
	 * thumb.
	 */
	private boolean draggingBar;
	/**
	 * Raw cooldown ticks per skill captured in init; renderCard counts them down using
	 * openedMillis instead of querying the player every frame.
	 */
	private final Map<ResourceLocation, Integer> cooldownAtOpen = new HashMap<>();
	private long openedMillis;

	public MimeticRewriteScreen(String copyId) {
		super(Component.translatable("screen.annihilator_type_a.mimetic"));
		// Null becomes an empty string so the equals and isEmpty calls below need no null check.
		this.copyId = copyId == null ? "" : copyId;
	}

	@Override
	protected void init() {
		panelW = Math.min(620, width - 30);
		int cols = 1;
		panelH = height - 30;
		cardH = 0;
		panelX = (width - panelW) / 2;
		panelY = (height - panelH) / 2;

		closeW = 62;
		closeH = 18;
		closeX = panelX + panelW - closeW - 12;
		closeY = panelY + 10;
		// init can run again when the window resizes, and a taller panel can lower maxScroll, so
		// the kept offset is clamped again.
		scroll = Math.max(0, Math.min(maxScroll(), scroll));
		layoutCards();
		openedMillis = Util.getMillis();
		cooldownAtOpen.clear();
		// Without a player the map stays empty, and every card then shows the ready text.
		LocalPlayer lp = minecraft != null ? minecraft.player : null;
		if (lp != null) {
			for (MimeticSkills.Copyable s : MimeticSkills.ALL) {
				cooldownAtOpen.put(s.id(), DragonMagic.abilityCooldownRaw(lp, s.id()));
			}
		}
	}

	/**
	 * Cards stack downward from 62 px below the panel top, shifted up by scroll, with CARD_GAP
	 * between them. The width leaves 14 px padding on each side plus 8 px for the bar, so a 620 px
	 * panel gives 584 px cards.
	 */
	private void layoutCards() {
		int gridX = panelX + 14;
		int top = panelY + 62 - scroll;
		int listW = panelW - 28 - 8;
		cardW = listW;
		cards.clear();
		int y = top;
		for (int i = 0; i < MimeticSkills.ALL.size(); i++) {
			MimeticSkills.Copyable skill = MimeticSkills.ALL.get(i);
			int h = cardHeightFor(skill);
			cards.add(new int[] { gridX, y, cardW, h });
			y += h + CARD_GAP;
		}
	}

	/**
	 * Height adds fixed rows (12 top margin, 36 icon, 8 gap, 13 name, 10 spacer, four 12 px bottom
	 * rows) to 10 px per wrapped description line, with a minimum of 96. For three lines that is
	 * 69 + 30 + 10 + 48 = 157. The wrap width here matches the one renderCard uses (card width
	 * minus 24) on panels wide enough for neither minimum to apply.
	 */
	private int cardHeightFor(MimeticSkills.Copyable skill) {
		int textW = Math.max(80, panelW - 28 - 8 - 24);
		List<FormattedCharSequence> lines =
			font.split(Component.translatable(skill.descKey()), textW);
		return Math.max(96, 12 + 36 + 8 + 13 + lines.size() * 10 + 10 + 12 + 12 + 12 + 12);
	}

	/**
	 * The track is always drawn, and the thumb only when content overflows. The thumb length is
	 * barH squared over (max + barH), at least 16. For example, barH 200 and max 300 give an 80 px
	 * thumb; at scroll 150 its top sits 120 * 150 / 300 = 60 px down.
	 */
	private void drawScrollBar(GuiGraphics g) {
		int max = maxScroll();
		g.fill(barX, barTop, barX + 4, barTop + barH, 0x40FFFFFF);
		if (max <= 0) return;
		int total = max + barH;
		int thumb = Math.max(16, barH * barH / Math.max(1, total));
		int thumbY = barTop + (barH - thumb) * scroll / Math.max(1, max);
		g.fill(barX, thumbY, barX + 4, thumbY + thumb, 0xFF9B6BFF);
	}

	private boolean overBar(double mx, double my) {
		return mx >= barX - 2 && mx <= barX + 6 && my >= barTop && my <= barTop + barH;
	}

	/**
	 * Inverse of drawScrollBar's mapping. It centers the thumb on the cursor, clamps the thumb top
	 * into [0, travel] and scales that back to scroll. With barH 200 and max 300 (thumb 80, travel
	 * 120), a cursor 100 px below barTop gives top 60 and scroll 60 * 300 / 120 = 150.
	 */
	private void scrollFromMouse(double my) {
		int max = maxScroll();
		if (max <= 0) return;
		int thumb = Math.max(16, barH * barH / Math.max(1, max + barH));
		int travel = Math.max(1, barH - thumb);
		int top = (int) Math.max(0, Math.min(travel, my - barTop - thumb * 0.5));
		scroll = (int) Math.round(top * (double) max / travel);
		layoutCards();
	}

	/**
	 * Summed card heights without the trailing gap, minus the visible list height (panel height
	 * less the 62 px header and 28 px footer); 0 when everything fits.
	 */
	private int maxScroll() {
		int content = 0;
		for (MimeticSkills.Copyable s : MimeticSkills.ALL) {
			content += cardHeightFor(s) + CARD_GAP;
		}
		if (content > 0)
			content -= CARD_GAP;
		int listH = panelH - 62 - 28;
		return Math.max(0, content - Math.max(1, listH));
	}

	@Override
	public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
		if (draggingBar) {
			scrollFromMouse(my);
			return true;
		}
		return super.mouseDragged(mx, my, button, dx, dy);
	}

	@Override
	public boolean mouseReleased(double mx, double my, int button) {
		draggingBar = false;
		return super.mouseReleased(mx, my, button);
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double sx, double sy) {
		// Each wheel unit moves 40 px, and a positive sy scrolls toward the top.
		int step = 40;
		scroll = (int) Math.max(0, Math.min(maxScroll(), scroll - sy * step));
		layoutCards();
		return true;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Dims the whole screen, then draws the panel with accent edges and a faint 16 px grid
		// behind the content.
		g.fill(0, 0, width, height, 0xD8060712);
		g.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xF0080B18);
		g.fill(panelX, panelY, panelX + panelW, panelY + 2, VIOLET);
		g.fill(panelX, panelY + panelH - 2, panelX + panelW, panelY + panelH, 0xFF3A235C);

		for (int i = panelX + 8; i < panelX + panelW - 4; i += 16) {
			g.fill(i, panelY + 4, i + 1, panelY + panelH - 4, 0x0E3FE3FF);
		}
		for (int i = panelY + 4; i < panelY + panelH - 4; i += 16) {
			g.fill(panelX + 4, i, panelX + panelW - 4, i + 1, 0x0E3FE3FF);
		}

		ResourceLocation headerIcon = ResourceLocation.fromNamespaceAndPath(
			"dragonsurvival", "abilities/annihilator_type_a/mimetic_rewrite");
		g.blitSprite(headerIcon, panelX + 14, panelY + 12, 16, 16);
		g.drawString(font, Component.translatable("screen.annihilator_type_a.mimetic"), panelX + 36,
			panelY + 12, TEXT, true);
		g.drawString(font, Component.translatable("screen.annihilator_type_a.mimetic.subtitle"),
			panelX + 36, panelY + 25, VIOLET, true);

		g.drawString(font, Component.translatable("screen.annihilator_type_a.mimetic.cost"),
			panelX + 36, panelY + 36, 0xFFFF9E3C, true);

		drawButton(g, closeX, closeY, closeW, closeH,
			Component.translatable("screen.annihilator_type_a.mimetic.close").getString());

		// Laid out again every frame so the rectangles always reflect the current scroll before
		// drawing and hit testing.
		layoutCards();
		int listTop = panelY + 62;
		int listBottom = panelY + panelH - 28;
		// The bar runs in the strip right of the cards and spans exactly the clipped list area
		// between header and footer.
		barX = panelX + panelW - 10;
		barTop = listTop;
		barH = Math.max(1, listBottom - listTop);
		int scissorRight = Math.max(panelX + 6, panelX + panelW - 4);
		int scissorBottom = Math.max(listTop + 1, listBottom);
		// The scissor clips cards that are partly scrolled out of the list band, and the check
		// below skips cards that lie entirely outside it.
		g.enableScissor(panelX + 4, listTop, scissorRight, scissorBottom);
		for (int i = 0; i < MimeticSkills.ALL.size() && i < cards.size(); i++) {
			int[] r = cards.get(i);
			if (r[1] + r[3] < listTop || r[1] > scissorBottom) continue;
			renderCard(g, r, MimeticSkills.ALL.get(i), mouseX, mouseY);
		}
		g.disableScissor();
		drawScrollBar(g);

		int footerY = panelY + panelH - 16;
		g.drawString(font, Component.translatable("screen.annihilator_type_a.mimetic.hint"),
			panelX + 14, footerY, DIM, true);
		// The footer's right side shows the raw copyId, or the translated none label when it is
		// empty, right-aligned 14 px from the panel edge.
		String current = copyId.isEmpty()
			? Component.translatable("screen.annihilator_type_a.mimetic.none").getString()
			: copyId;
		int curW = font.width(current);
		g.drawString(font, current, panelX + panelW - 14 - curW, footerY, VIOLET, true);
	}

	/**
	 * Draws, from top to bottom, the icon, name and wrapped description, then bottom rows anchored
	 * to the card's bottom edge: cooldown at h-42, stats at h-30 and cost at h-20, with the action
	 * button at h-25. The border is violet for the copied skill and cyan on hover.
	 */
	private void renderCard(GuiGraphics g, int[] r, MimeticSkills.Copyable skill, int mouseX,
			int mouseY) {
		int x = r[0];
		int y = r[1];
		int w = r[2];
		int h = r[3];
		boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
		boolean active = copyId.equals(skill.id().toString());

		int border = active ? VIOLET : (hover ? CYAN : 0xFF2A4A6A);
		g.fill(x, y, x + w, y + h, hover ? 0xE00E1526 : 0xE00A0E1C);
		g.fill(x, y, x + w, y + 1, border);
		g.fill(x, y + h - 1, x + w, y + h, border);
		g.fill(x, y, x + 1, y + h, border);
		g.fill(x + w - 1, y, x + w, y + h, border);

		int ix = x + 12;
		int iy = y + 10;
		int iconSz = 36;
		g.fill(ix - 2, iy - 2, ix + iconSz + 2, iy + iconSz + 2, 0x60000000);
		g.fill(ix - 1, iy - 1, ix + iconSz + 1, iy + iconSz + 1, border);
		g.pose().pushPose();
		g.pose().translate(ix, iy, 0);
		// Scaling the pose by 36/16 draws the 16 px sprite at the 36 px icon size.
		g.pose().scale(iconSz / 16f, iconSz / 16f, 1f);
		g.blitSprite(skill.icon(), 0, 0, 16, 16);
		g.pose().popPose();

		if (active) {
			String badge = Component.translatable("screen.annihilator_type_a.mimetic.copied").getString();
			int bw = font.width(badge);
			g.drawString(font, badge, x + w - 10 - bw, y + 12, VIOLET, true);
		}

		int tx = x + 12;
		int maxTextW = w - 24;
		int name_y = iy + iconSz + 8;
		g.drawString(font, Component.translatable(skill.nameKey()), tx, name_y,
			active ? VIOLET : TEXT, true);

		int descY = name_y + 13;
		List<FormattedCharSequence> lines =
			font.split(Component.translatable(skill.descKey()), Math.max(40, maxTextW));
		// Description lines stop 40 px above the card bottom so they never overlap the cooldown
		// and stats rows.
		for (int i = 0; i < lines.size() && descY < y + h - 40; i++) {
			g.drawString(font, lines.get(i), tx, descY, 0xFFCFC7E8);
			descY += 10;
		}

		String stats;
		// Each branch fills a different translation key; the damage figures come from the local
		// player at tier 1, or from constants when there is no player.
		if (skill.id().equals(MimeticSkills.RAILGUN)) {
			stats = Component.translatable("screen.annihilator_type_a.mimetic.stats_railgun",
				format2(damageOf(MimeticSkills.RAILGUN, 200.0F)),
				50).getString();
		} else if (skill.id().equals(MimeticSkills.GAE_BOLG)) {
			stats = Component.translatable("screen.annihilator_type_a.mimetic.stats_gae_bolg",
				format2(bolgDamage()), 40, 18).getString();
		} else {
			float[] d = damageOf();
			stats = Component.translatable("screen.annihilator_type_a.mimetic.stats",
				format2(d[0]), format2(d[1]), 50,
				200).getString();
		}

		Integer cdOpen = cooldownAtOpen.get(skill.id());
		int leftTicks = 0;
		if (cdOpen != null && cdOpen > 0) {
			// Elapsed ticks are estimated at 50 ms each. For example, 120 ticks at open and 3000
			// ms later leave 60 ticks, shown as 3 s; the 1 s minimum keeps the last 19 ticks from
			// showing 0.
			long elapsed = (Util.getMillis() - openedMillis) / 50L;
			leftTicks = (int) Math.max(0L, cdOpen - elapsed);
		}
		int maxSec = Math.max(1, MimeticSkills.baseCooldown(skill.id()) / 20);
		String cdMax = Component.translatable("screen.annihilator_type_a.mimetic.card_cooldown_max",
			maxSec).getString();
		String cdNow = leftTicks > 0
			? Component.translatable("screen.annihilator_type_a.mimetic.card_cooldown_left",
				Math.max(1, leftTicks / 20)).getString()
			: Component.translatable("screen.annihilator_type_a.mimetic.card_ready").getString();
		String meta = cdMax + " · " + cdNow;
		g.drawString(font, meta, tx, y + h - 42, leftTicks > 0 ? 0xFFFF8A5C : 0xFF8CFF9E, true);

		g.drawString(font, stats, tx, y + h - 30, 0xFF7FE7FF, true);

		String action = active
			? Component.translatable("screen.annihilator_type_a.mimetic.action_active").getString()
			: Component.translatable("screen.annihilator_type_a.mimetic.action").getString();
		int actionW = font.width(action) + 16;
		int bx = x + w - actionW - 8;
		int by = y + h - 25;
		String costPath = skill.id().getPath();
		float hp = MimeticCostCache.healthCost(costPath);
		int overload = MimeticCostCache.overloadTicks(costPath);
		// The cost value is multiplied by 100 and the overload ticks divided by 20, so 0.15 and 80
		// print as 15 and 4. The line is then cut to fit left of the action button.
		String costSuffix = Component.translatable("screen.annihilator_type_a.mimetic.card_cost",
			format2(hp * 100F), format2(overload / 20F)).getString();
		int costMaxW = Math.max(20, w - 24 - actionW - 10);
		String costLine = font.plainSubstrByWidth(costSuffix, costMaxW);
		g.drawString(font, costLine, tx, y + h - 20, 0xFFFF9E3C, true);
		int bg = active ? 0x803A235C : (hover ? 0x803FE3FF : 0x602A4A6A);
		g.fill(bx, by, bx + actionW, by + 17, bg);
		g.fill(bx, by, bx + actionW, by + 1, border);
		g.drawString(font, action, bx + 8, by + 5, active ? VIOLET : TEXT, true);
	}

	/**
	 * Rounds to two decimals with Locale.ROOT so the separator is a dot, then strips trailing
	 * zeros and a bare dot: 2.50 becomes "2.5" and 4.00 becomes "4".
	 */
	private static String format2(float v) {
		String s = String.format(Locale.ROOT, "%.2f", v);
		if (s.contains(".")) {
			s = s.replaceAll("0+$", "");
			s = s.replaceAll("\\.$", "");
		}
		return s;
	}

	private float bolgDamage() {
		LocalPlayer lp = Minecraft.getInstance().player;
		return lp != null ? MimeticSkills.gaeBolgDamage(lp, 1) : 320.0F;
	}

	private float[] damageOf() {
		LocalPlayer lp = Minecraft.getInstance().player;
		return lp != null ? MimeticSkills.damage(lp, 1)
			: new float[] { 60.0F, 24.0F };
	}

	/**
	 * The railgun has its own damage function; other ids go through MimeticSkills.damageOf, and
	 * the given fallback is returned when there is no player.
	 */
	private float damageOf(ResourceLocation id, float tier1Fallback) {
		LocalPlayer lp = Minecraft.getInstance().player;
		if (lp == null) return tier1Fallback;
		if (MimeticSkills.RAILGUN.equals(id)) {
			return MimeticSkills.railgunDamage(lp, 1);
		}
		return MimeticSkills.damageOf(lp, id, 1, tier1Fallback);
	}

	private void drawButton(GuiGraphics g, int x, int y, int w, int h, String label) {
		g.fill(x, y, x + w, y + h, 0xE00C1020);
		g.fill(x, y, x + w, y + 1, CYAN);
		g.fill(x, y + h - 1, x + w, y + h, 0xFF241833);
		int tw = font.width(label);
		g.drawString(font, label, x + (w - tw) / 2, y + (h - 8) / 2, TEXT, true);
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		// Only the left button is handled here, tested in order: scroll bar, close button, then
		// cards.
		if (button != 0)
			return super.mouseClicked(mx, my, button);

		if (overBar(mx, my)) {
			draggingBar = true;
			scrollFromMouse(my);
			return true;
		}

		if (inside(mx, my, closeX, closeY, closeW, closeH)) {
			onClose();
			return true;
		}

		for (int i = 0; i < MimeticSkills.ALL.size() && i < cards.size(); i++) {
			int[] r = cards.get(i);
			// The click must also fall inside the visible list band, because scrolled card
			// rectangles extend past the clipped area.
			if (!inside(mx, my, r[0], r[1], r[2], r[3]) || my < panelY + 62
					|| my >= panelY + panelH - 28)
				continue;
			MimeticSkills.Copyable skill = MimeticSkills.ALL.get(i);
			// Clicking the skill that is already copied consumes the click without sending a
			// packet or closing.
			if (copyId.equals(skill.id().toString()))
				return true;
			PacketDistributor.sendToServer(new MimeticSelectPayload(skill.id().toString()));
			if (minecraft != null && minecraft.player != null) {
				minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.7F, 1.2F);
			}
			onClose();
			return true;
		}

		return super.mouseClicked(mx, my, button);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public void onClose() {
		if (minecraft != null)
			minecraft.setScreen(null);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	public static void open(String copyId) {
		Minecraft.getInstance().setScreen(new MimeticRewriteScreen(copyId));
	}
}
