// Stand-in for the host class net.neoforged.neoforge.client.settings.IKeyConflictContext.
package net.neoforged.neoforge.client.settings;

/** When a key mapping may be active, and which other contexts it conflicts with. */
public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
