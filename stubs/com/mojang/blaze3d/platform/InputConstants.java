// Stand-in for the host class com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

/** Keys and mouse buttons as the game names them, plus the held-key state of the stand-in window. */
public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;
    public static final int PRESS = 1;
    public static final int RELEASE = 0;
    public static final int REPEAT = 2;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    /** Keys currently held in the window (key codes), kept by the keyboard handler. */
    private static final Set<Integer> HELD_KEYS = new HashSet<>();

    private InputConstants() {
    }

    public static Key getKey(int keysym, int scancode) {
        return keysym == -1 ? Type.SCANCODE.getOrCreate(scancode) : Type.KEYSYM.getOrCreate(keysym);
    }

    /**
     * Unlike Minecraft, which asks GLFW about the key in the given window, this stub ignores the
     * window and reports only keys recorded through setKeyDown.
     */
    public static boolean isKeyDown(long window, int key) {
        synchronized (HELD_KEYS) {
            return HELD_KEYS.contains(key);
        }
    }

    /** Records a key as held or released (called by the stand-in keyboard handler). */
    public static void setKeyDown(int key, boolean down) {
        synchronized (HELD_KEYS) {
            if (down) {
                HELD_KEYS.add(key);
            } else {
                HELD_KEYS.remove(key);
            }
        }
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> map = new HashMap<>();
        private final Map<String, Key> byName = new HashMap<>();

        public Key getOrCreate(int value) {
            Key key;
            synchronized (map) {
                key = map.get(value);
            }
            if (key != null) {
                return key;
            }
            String name = keyName(this, value);
            synchronized (map) {
                key = map.get(value);
                if (key == null) {
                    key = new Key(name, this, value);
                    map.put(value, key);
                    byName.put(name, key);
                }
                return key;
            }
        }

        private static String keyName(Type type, int value) {
            switch (type) {
                case MOUSE:
                    return switch (value) {
                        case MOUSE_BUTTON_LEFT -> "key.mouse.left";
                        case MOUSE_BUTTON_RIGHT -> "key.mouse.right";
                        case MOUSE_BUTTON_MIDDLE -> "key.mouse.middle";
                        default -> "key.mouse." + (value + 1);
                    };
                case SCANCODE:
                    return "scancode." + value;
                default:
                    if (value == -1) {
                        return "key.keyboard.unknown";
                    }
                    String named = KEYSYM_NAMES.get(value);
                    if (named != null) {
                        return "key.keyboard." + named;
                    }
                    if ((value >= 'A' && value <= 'Z') || (value >= '0' && value <= '9')) {
                        return "key.keyboard." + Character.toString(value).toLowerCase(Locale.ROOT);
                    }
                    if (value >= 290 && value <= 314) {
                        return "key.keyboard.f" + (value - 289);
                    }
                    if (value >= 320 && value <= 329) {
                        return "key.keyboard.keypad." + (value - 320);
                    }
                    return "key.keyboard." + value;
            }
        }
    }

    /**
     * Minecraft names more keyboard keys than this table, such as pause, print screen and the
     * keypad operators; here those fall through to key.keyboard.<code>, so their names differ.
     */
    private static final Map<Integer, String> KEYSYM_NAMES = Map.ofEntries(
            Map.entry(32, "space"), Map.entry(39, "apostrophe"), Map.entry(44, "comma"), Map.entry(45, "minus"),
            Map.entry(46, "period"), Map.entry(47, "slash"), Map.entry(59, "semicolon"), Map.entry(61, "equal"),
            Map.entry(91, "left.bracket"), Map.entry(92, "backslash"), Map.entry(93, "right.bracket"),
            Map.entry(96, "grave.accent"), Map.entry(256, "escape"), Map.entry(257, "enter"), Map.entry(258, "tab"),
            Map.entry(259, "backspace"), Map.entry(260, "insert"), Map.entry(261, "delete"), Map.entry(262, "right"),
            Map.entry(263, "left"), Map.entry(264, "down"), Map.entry(265, "up"), Map.entry(266, "page.up"),
            Map.entry(267, "page.down"), Map.entry(268, "home"), Map.entry(269, "end"), Map.entry(280, "caps.lock"),
            Map.entry(340, "left.shift"), Map.entry(341, "left.control"), Map.entry(342, "left.alt"),
            Map.entry(343, "left.win"), Map.entry(344, "right.shift"), Map.entry(345, "right.control"),
            Map.entry(346, "right.alt"), Map.entry(347, "right.win"), Map.entry(348, "menu"));

    /** One key or button of one input type. */
    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Minecraft asks GLFW for a key's layout-dependent name; this stub shows the character
         * only for A to Z and 0 to 9, and a translated name for every other key, scancodes
         * included.
         */
        public Component getDisplayName() {
            // Printable keyboard keys show their character, the rest their translated name.
            if (type == Type.KEYSYM && ((value >= 'A' && value <= 'Z') || (value >= '0' && value <= '9'))) {
                return Component.literal(Character.toString(value));
            }
            return Component.translatable(name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
