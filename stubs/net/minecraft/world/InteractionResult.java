// Stand-in for the host class net.minecraft.world.InteractionResult.
package net.minecraft.world;

/**
 * Lacks the game's other methods, such as sidedSuccess.
 */
public enum InteractionResult {
    SUCCESS,
    SUCCESS_NO_ITEM_USED,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL || this == SUCCESS_NO_ITEM_USED;
    }
}
