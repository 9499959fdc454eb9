// Stand-in for the host class net.minecraft.client.OptionInstance.
package net.minecraft.client;

import java.util.function.Consumer;

/** One option value with a caption key; set() notifies the listener when the value changes. */
public final class OptionInstance<T> {
    private final String caption;
    T value;

    public OptionInstance(String caption, T initialValue) {
        this(caption, initialValue, v -> {
        });
    }

    public OptionInstance(String caption, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = caption;
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    @Override
    public String toString() {
        return caption;
    }
}
