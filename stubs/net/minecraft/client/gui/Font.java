// Stand-in for the host class net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;

/**
 * The GUI font: 9 units per line and a fixed advance per character (6 for most, less for narrow
 * ones, one more when bold). Width, cutting and wrapping follow these advances.
 */
public class Font {
    public final int lineHeight = 9;
    public final RandomSource random = RandomSource.create();

    public Font() {
    }

    /** Horizontal advance of one code point in GUI units, spacing included. */
    float getAdvance(int codePoint, Style style) {
        // These advances come from a fixed table here; the game takes each advance from the glyphs
        // of its loaded font, so widths differ from in-game text.
        float advance = switch (codePoint) {
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case ' ', 't', 'I', '[', ']' -> 4;
            case 'f', 'k', '<', '>', '(', ')', '{', '}', '"', '*' -> 5;
            case '@', '~' -> 7;
            case '\n' -> 0;
            default -> codePoint >= 0x2E80 ? 9 : 6;
        };
        return style != null && style.isBold() && advance > 0 ? advance + 1 : advance;
    }

    public int width(String text) {
        if (text == null) {
            return 0;
        }
        return width(FormattedCharSequence.forward(text, Style.EMPTY));
    }

    public int width(FormattedText text) {
        return width(sequence(text));
    }

    public int width(FormattedCharSequence text) {
        float[] total = {0.0F};
        text.accept((index, style, codePoint) -> {
            total[0] += getAdvance(codePoint, style);
            return true;
        });
        return (int) Math.ceil(total[0]);
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return plainSubstrByWidth(text, maxWidth, false);
    }

    /** The longest start (or end, when tail) of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        float used = 0.0F;
        if (!tail) {
            int i = 0;
            while (i < text.length()) {
                int cp = text.codePointAt(i);
                used += getAdvance(cp, Style.EMPTY);
                if (used > maxWidth) {
                    break;
                }
                i += Character.charCount(cp);
            }
            return text.substring(0, i);
        }
        int i = text.length();
        while (i > 0) {
            int cp = text.codePointBefore(i);
            used += getAdvance(cp, Style.EMPTY);
            if (used > maxWidth) {
                break;
            }
            i -= Character.charCount(cp);
        }
        return text.substring(i);
    }

    /** Wraps the text into lines no wider than maxWidth, breaking after spaces and at line feeds. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<List<Glyph>> lines = wrap(glyphs(text), maxWidth);
        List<FormattedCharSequence> result = new ArrayList<>(lines.size());
        for (List<Glyph> line : lines) {
            List<Glyph> copy = List.copyOf(line);
            result.add(sink -> {
                for (int i = 0; i < copy.size(); i++) {
                    if (!sink.accept(i, copy.get(i).style, copy.get(i).codePoint)) {
                        return false;
                    }
                }
                return true;
            });
        }
        return result;
    }

    /** The text's code points with their resolved styles. */
    static FormattedCharSequence sequence(FormattedText text) {
        List<Glyph> glyphs = glyphs(text);
        return sink -> {
            for (int i = 0; i < glyphs.size(); i++) {
                if (!sink.accept(i, glyphs.get(i).style, glyphs.get(i).codePoint)) {
                    return false;
                }
            }
            return true;
        };
    }

    private static List<Glyph> glyphs(FormattedText text) {
        List<Glyph> glyphs = new ArrayList<>();
        text.visit((style, string) -> {
            for (int i = 0; i < string.length(); ) {
                int cp = string.codePointAt(i);
                glyphs.add(new Glyph(cp, style));
                i += Character.charCount(cp);
            }
            return Optional.empty();
        }, Style.EMPTY);
        return glyphs;
    }

    /**
     * This wrapping is the stub's own; the game wraps through its string splitter, so lines can
     * break in other places than in-game.
     */
    private List<List<Glyph>> wrap(List<Glyph> glyphs, int maxWidth) {
        List<List<Glyph>> lines = new ArrayList<>();
        List<Glyph> line = new ArrayList<>();
        float width = 0.0F;
        int lastSpace = -1;
        for (Glyph glyph : glyphs) {
            if (glyph.codePoint == '\n') {
                lines.add(line);
                line = new ArrayList<>();
                width = 0.0F;
                lastSpace = -1;
                continue;
            }
            float advance = getAdvance(glyph.codePoint, glyph.style);
            if (width + advance > maxWidth && !line.isEmpty()) {
                if (glyph.codePoint == ' ') {
                    lines.add(line);
                    line = new ArrayList<>();
                    width = 0.0F;
                    lastSpace = -1;
                    continue;
                }
                if (lastSpace >= 0) {
                    List<Glyph> head = new ArrayList<>(line.subList(0, lastSpace));
                    List<Glyph> rest = new ArrayList<>(line.subList(lastSpace + 1, line.size()));
                    lines.add(head);
                    line = rest;
                } else {
                    lines.add(line);
                    line = new ArrayList<>();
                }
                width = 0.0F;
                for (Glyph g : line) {
                    width += getAdvance(g.codePoint, g.style);
                }
                lastSpace = -1;
            }
            if (glyph.codePoint == ' ') {
                lastSpace = line.size();
            }
            line.add(glyph);
            width += advance;
        }
        if (!line.isEmpty() || lines.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private record Glyph(int codePoint, Style style) {
    }
}
