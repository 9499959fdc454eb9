// Stand-in for the host class net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Draws the GUI onto a java.awt image in window pixels: GUI units are multiplied by the window's
 * GUI scale, after the pose stack's transform. Fills, gradients, text (one glyph per font
 * advance) and blits of PNG textures from the class path; a missing texture draws nothing.
 */
public class GuiGraphics {
    private static final Map<String, BufferedImage> TEXTURES = new HashMap<>();
    private static final BufferedImage BLANK = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    private static java.awt.Font awtFont;
    private static boolean awtTextBroken;

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Graphics2D graphics;
    private final double scale;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final float[] colour = {1.0F, 1.0F, 1.0F, 1.0F};

    /** Draws onto the given image; GUI units are scaled by the window's GUI scale. */
    public GuiGraphics(Minecraft minecraft, BufferedImage image) {
        System.setProperty("java.awt.headless", "true");
        this.minecraft = minecraft;
        this.scale = minecraft.getWindow().getGuiScale();
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Drawing here is immediate, so there is nothing to flush; the game batches its draw calls
     * until a flush.
     */
    public void flush() {
    }

    // ---- transforms and clipping ----

    private void applyTransform() {
        // Only the pose's 2D scale, shear and translation reach the image; z and rotation out of
        // the screen plane are dropped, while the game applies the whole matrix.
        Matrix4f m = pose.last().pose();
        AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
        transform.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        graphics.setTransform(transform);
        Rectangle clip = scissors.peekLast();
        if (clip == null) {
            graphics.setClip(null);
        } else {
            try {
                graphics.setClip(transform.createInverse().createTransformedShape(clip));
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                graphics.setClip(null);
            }
        }
    }

    /** Limits drawing to the GUI rectangle (nested calls intersect) until disableScissor. */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle rect = new Rectangle((int) Math.floor(minX * scale), (int) Math.floor(minY * scale),
                (int) Math.max(0, Math.ceil((maxX - minX) * scale)), (int) Math.max(0, Math.ceil((maxY - minY) * scale)));
        Rectangle outer = scissors.peekLast();
        scissors.addLast(outer == null ? rect : outer.intersection(rect));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.removeLast();
    }

    // ---- fills ----

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, 0, color);
    }

    /**
     * z is ignored here, so overlap follows drawing order only; the game gives it to the vertices
     * as depth.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        if (minX > maxX) {
            int t = minX;
            minX = maxX;
            maxX = t;
        }
        if (minY > maxY) {
            int t = minY;
            minY = maxY;
            maxY = t;
        }
        if (minX == maxX || minY == maxY) {
            return;
        }
        applyTransform();
        graphics.setPaint(new Color(tint(color), true));
        graphics.fill(new Rectangle2D.Float(minX, minY, maxX - minX, maxY - minY));
    }

    /** A vertical gradient from colorFrom at the top to colorTo at the bottom. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fillGradient(x1, y1, x2, y2, 0, colorFrom, colorTo);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int z, int colorFrom, int colorTo) {
        if (x1 == x2 || y1 == y2) {
            return;
        }
        applyTransform();
        graphics.setPaint(new GradientPaint(x1, y1, new Color(tint(colorFrom), true), x1, y2, new Color(tint(colorTo), true)));
        graphics.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    private int tint(int argb) {
        if (colour[0] == 1.0F && colour[1] == 1.0F && colour[2] == 1.0F && colour[3] == 1.0F) {
            return argb;
        }
        int a = Math.round(((argb >>> 24) & 0xFF) * colour[3]);
        int r = Math.round(((argb >> 16) & 0xFF) * colour[0]);
        int g = Math.round(((argb >> 8) & 0xFF) * colour[1]);
        int b = Math.round((argb & 0xFF) * colour[2]);
        return (Math.min(a, 255) << 24) | (Math.min(r, 255) << 16) | (Math.min(g, 255) << 8) | Math.min(b, 255);
    }

    // ---- text ----

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence sequence = Font.sequence(text);
        drawString(font, sequence, x - font.width(sequence) / 2, y, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        return drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, (float) x, (float) y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean dropShadow) {
        // As in the game, a colour with (almost) no alpha is drawn opaque.
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        applyTransform();
        float end = x;
        if (dropShadow) {
            drawGlyphs(font, text, x + 1.0F, y + 1.0F, base, true);
        }
        end = drawGlyphs(font, text, x, y, base, false);
        return (int) end + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.sequence(text), x, y, color, dropShadow);
    }

    private float drawGlyphs(Font font, FormattedCharSequence text, float x, float y, int base, boolean shadow) {
        float[] cursor = {x};
        text.accept((index, style, codePoint) -> {
            int argb = base;
            if (style != null && style.getColor() != null) {
                argb = (base & 0xFF000000) | (style.getColor().getValue() & 0xFFFFFF);
            }
            if (shadow) {
                argb = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            }
            float advance = font.getAdvance(codePoint, style);
            if (codePoint != ' ' && codePoint != '\n') {
                drawGlyph(codePoint, cursor[0], y, advance, tint(argb), style != null && style.isBold());
            }
            cursor[0] += advance;
            return true;
        });
        return cursor[0];
    }

    /**
     * Glyphs come from a system sans-serif font placed at Font's advances, not from the game's
     * font textures, so their shapes differ from in-game text.
     */
    private void drawGlyph(int codePoint, float x, float y, float advance, int argb, boolean bold) {
        graphics.setPaint(new Color(argb, true));
        if (!awtTextBroken) {
            try {
                if (awtFont == null) {
                    awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
                }
                graphics.setFont(bold ? awtFont.deriveFont(java.awt.Font.BOLD) : awtFont);
                graphics.drawString(new String(Character.toChars(codePoint)), x, y + 7.0F);
                return;
            } catch (Throwable noFonts) {
                awtTextBroken = true;
            }
        }
        // Without system fonts, each glyph is a small block of its advance.
        graphics.fill(new Rectangle2D.Float(x, y + 1.0F, Math.max(1.0F, advance - 1.0F), 7.0F));
    }

    // ---- textures ----

    /** A GUI sprite: assets/NS/textures/gui/sprites/PATH.png. */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blitSprite(sprite, x, y, 0, width, height);
    }

    /**
     * The whole PNG is stretched over the rectangle and blitOffset is ignored; the game reads the
     * sprite's scaling metadata to tile or nine-slice it and uses the offset as depth.
     */
    public void blitSprite(ResourceLocation sprite, int x, int y, int blitOffset, int width, int height) {
        BufferedImage texture = texture("assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png");
        drawRegion(texture, x, y, width, height, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        blit(atlasLocation, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage texture = texture("assets/" + atlasLocation.getNamespace() + "/" + atlasLocation.getPath());
        float sx = texture.getWidth() / (float) textureWidth;
        float sy = texture.getHeight() / (float) textureHeight;
        drawRegion(texture, x, y, width, height, uOffset * sx, vOffset * sy, uWidth * sx, vHeight * sy);
    }

    private void drawRegion(BufferedImage texture, int x, int y, int width, int height, float u, float v, float uWidth, float vHeight) {
        if (texture == BLANK || width == 0 || height == 0) {
            return;
        }
        applyTransform();
        int sx1 = Math.max(0, (int) u);
        int sy1 = Math.max(0, (int) v);
        int sx2 = Math.min(texture.getWidth(), (int) Math.ceil(u + uWidth));
        int sy2 = Math.min(texture.getHeight(), (int) Math.ceil(v + vHeight));
        if (sx2 <= sx1 || sy2 <= sy1) {
            return;
        }
        if (colour[3] < 1.0F) {
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0.0F, colour[3])));
        }
        graphics.drawImage(texture, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    /**
     * A missing or unreadable path is cached as BLANK, which drawRegion skips; the game draws its
     * missing-texture pattern there instead.
     */
    private static BufferedImage texture(String path) {
        synchronized (TEXTURES) {
            return TEXTURES.computeIfAbsent(path, p -> {
                try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(p)) {
                    if (in == null) {
                        return BLANK;
                    }
                    BufferedImage read = ImageIO.read(in);
                    return read == null ? BLANK : read;
                } catch (IOException e) {
                    return BLANK;
                }
            });
        }
    }
}
