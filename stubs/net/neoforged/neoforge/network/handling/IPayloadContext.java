// Stand-in for the host class net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the packet it handles: its direction and the receiving side's player. */
public interface IPayloadContext {
    /** On the client the local player; on the server the player who sent the payload. */
    Player player();

    PacketFlow flow();

    /** Runs the task on the receiving side's main thread (the stand-in has one thread: it runs now). */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
