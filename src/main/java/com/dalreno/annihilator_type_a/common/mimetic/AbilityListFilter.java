package com.dalreno.annihilator_type_a.common.mimetic;

/**
 * 能力列表过滤的上下文标记：以压栈计数表示当前是否处于过滤状态。
 *
 * <ul>
 *   <li>{@link #push()} 压栈并刷新时间戳；</li>
 *   <li>{@link #pop()} 出栈，计数不会低于 0；</li>
 *   <li>计数归零、或距上次压栈超过 {@link #MAX_AGE_MS}，立刻失活并清零。</li>
 * </ul>
 */
public final class AbilityListFilter {
    /**
     * 单次压栈的过期窗口，超时后自动清零，避免漏掉 {@link #pop()} 时标记一直残留。
     */
    private static final long MAX_AGE_MS = 3_000L;

    private static int depth = 0;
    private static long lastPush = 0L;

    private AbilityListFilter() {
    }

    /**
     * 压栈并记录时间。push/pop 数量不强制对齐，计数仅作为上下文标记使用。
     */
    public static void push() {
        depth++;
        lastPush = System.currentTimeMillis();
    }

    public static void pop() {
        if (depth > 0) {
            depth--;
        }
    }

    /**
     * 当前过滤是否生效；超过 {@link #MAX_AGE_MS} 未再压栈时清零并返回 false。
     */
    public static boolean active() {
        if (depth <= 0) {
            return false;
        }
        // Expiry counts from the latest push, so each push renews the window. A read after 3000 ms
        // zeroes depth, which means active() also changes state.
        if (System.currentTimeMillis() - lastPush > MAX_AGE_MS) {
            depth = 0;
            return false;
        }
        return true;
    }
}
