// Stand-in for the host class net.neoforged.neoforge.event.AddReloadListenerEvent.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

/** Posted on the game bus each time the server (re)loads its data resources. */
public class AddReloadListenerEvent extends Event {
    public AddReloadListenerEvent() {
    }
}
