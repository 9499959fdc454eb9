// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.config.ClientConfig.
package by.dragonsurvivalteam.dragonsurvival.config;

public class ClientConfig {
    /** Abilities are cast by pressing the key once instead of holding it. */
    public static Boolean alternateCastMode = false;
}
