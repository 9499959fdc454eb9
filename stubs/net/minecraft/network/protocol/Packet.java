// Stand-in for the host class net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

/**
 * A message of the game's own protocol. The stand-in does not write it to bytes: the server's
 * connection hands it to the linked client's listener, and it carries only copied values.
 */
public interface Packet<T> {
    void handle(T handler);
}
