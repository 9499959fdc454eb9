// Stand-in for the host class net.minecraft.server.Bootstrap: fills the built-in registries with the game's own entries.
package net.minecraft.server;

public final class Bootstrap {
    /** Classes whose static fields register the game's entries; each is initialised once, in this order. */
    private static final String[] VANILLA = {
    };
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing bootstrap class " + name, e);
            }
        }
    }
}
