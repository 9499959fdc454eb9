// Stand-in for the host class net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);

    private Mth() {
    }

    /**
     * Uses Math.sin directly; the game's Mth.sin reads a precomputed table, so results can differ
     * slightly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    /**
     * Likewise Math.cos, not the game's table lookup.
     */
    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static long lfloor(double value) {
        return (long) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float wrapDegrees(float value) {
        float f = value % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    public static float degreesDifference(float from, float to) {
        return wrapDegrees(to - from);
    }

    public static float rotateIfNecessary(float current, float target, float maxDelta) {
        float d = degreesDifference(current, target);
        float c = clamp(d, -maxDelta, maxDelta);
        return target - c;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double frac(double value) {
        return value - (double) lfloor(value);
    }

    public static java.util.UUID createInsecureUUID(RandomSource random) {
        long most = random.nextLong() & -61441L | 16384L;
        long least = random.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new java.util.UUID(most, least);
    }
}
