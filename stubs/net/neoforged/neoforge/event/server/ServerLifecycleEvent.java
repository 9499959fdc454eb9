// Stand-in for the host class net.neoforged.neoforge.event.server.ServerLifecycleEvent.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
    /**
     * The server is dropped in this stub, unlike NeoForge, which keeps it for getServer().
     */
    public ServerLifecycleEvent(MinecraftServer server) {
    }
}
