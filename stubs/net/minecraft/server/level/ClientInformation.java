// Stand-in for the host class net.minecraft.server.level.ClientInformation.
package net.minecraft.server.level;

/**
 * Lacks the game's chat visibility and main hand fields.
 */
public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation, boolean textFilteringEnabled,
                                boolean allowsListing) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2, true, 0, false, false);
    }
}
