// Stand-in for the host class net.minecraft.util.FormattedCharSink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives styled code points; returning false stops the sequence. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int positionInCurrentSequence, Style style, int codePoint);
}
