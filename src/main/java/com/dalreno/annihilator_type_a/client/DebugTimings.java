package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Developer frame timers. Timed sections are accumulated and reported to the log
 * about once a second as {@code [timings] window 1.0s  name=0.123ms(x42)}.
 */
public final class DebugTimings {
    /** Running nanoseconds and sample count per section, reset each report window. */
    private static final Map<String, long[]> SAMPLES = new LinkedHashMap<>();
    /**
     * Length of one report window: one second in nanoseconds.
     */
    private static final long WINDOW_NANOS = 1_000_000_000L;
    private static long windowStart = System.nanoTime();

    private DebugTimings() {
    }

    /**
     * @return a start stamp for {@link #end}; always 0, which leaves timing disabled.
     */
    public static long begin() {
        // end() treats 0 as "not timing", so with this return value every end() call returns at
        // once and nothing is ever logged.
        return 0L;
    }

    /** Accumulates one section sample; {@code startedAt == 0} marks disabled timing. */
    public static void end(String section, long startedAt) {
        if (startedAt == 0L) {
            return;
        }
        // Each slot holds {total nanoseconds, sample count}. The map is unsynchronised, so begin
        // and end must come from one thread.
        long[] slot = SAMPLES.computeIfAbsent(section, key -> new long[2]);
        slot[0] += System.nanoTime() - startedAt;
        slot[1]++;

        long now = System.nanoTime();
        // The window is only checked when a sample ends, so a report can cover more than one
        // second. report() prints the real length.
        if (now - windowStart >= WINDOW_NANOS) {
            report(now);
        }
    }

    private static void report(long now) {
        double seconds = (now - windowStart) / 1_000_000_000.0;
        StringBuilder line = new StringBuilder();
        line.append(String.format(Locale.ROOT, "[timings] window %.1fs", seconds));
        for (Map.Entry<String, long[]> entry : SAMPLES.entrySet()) {
            long[] slot = entry.getValue();
            if (slot[1] == 0L) {
                continue;
            }
            // Average per call. For example, 4,200,000 ns over 42 samples prints 0.100ms(x42).
            line.append(String.format(Locale.ROOT, "  %s=%.3fms(x%d)",
                    entry.getKey(), slot[0] / 1_000_000.0 / slot[1], slot[1]));
        }
        AnnihilatorTypeA.LOGGER.info(line.toString());
        SAMPLES.clear();
        windowStart = now;
    }
}
