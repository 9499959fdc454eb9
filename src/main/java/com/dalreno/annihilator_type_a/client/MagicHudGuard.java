/*
 * Holds a single process-wide flag that starts false; being volatile, writes to it are visible
 * across threads.
 */
package com.dalreno.annihilator_type_a.client;

public final class MagicHudGuard {

    public static volatile boolean active = false;

    private MagicHudGuard() {
    }
}
