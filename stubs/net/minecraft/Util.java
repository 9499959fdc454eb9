// Stand-in for the host class net.minecraft.Util.
package net.minecraft;

/** Small shared helpers of the game; only the clock is needed here. */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock, as the game measures UI animations. */
    public static long getMillis() {
        return getNanos() / 1_000_000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    /** "type.namespace.path" for a registry id, "type.unregistered_sadface" without one. */
    public static String makeDescriptionId(String type, @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
