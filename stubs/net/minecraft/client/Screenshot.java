// Stand-in for the host class net.minecraft.client.Screenshot.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/** Saves a render target's image as PNG under the game directory's screenshots folder. */
public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, String screenshotName, RenderTarget buffer, Consumer<Component> messageConsumer) {
        File folder = new File(gameDirectory, "screenshots");
        folder.mkdirs();
        // Unnamed shots are named by milliseconds here; the game names them by date and time.
        File target = new File(folder, screenshotName == null ? "screenshot-" + System.currentTimeMillis() + ".png" : screenshotName);
        try {
            ImageIO.write(buffer.getColorImage(), "png", target);
            messageConsumer.accept(Component.translatable("screenshot.success", target.getName()));
        } catch (IOException e) {
            messageConsumer.accept(Component.translatable("screenshot.failure", e.getMessage()));
        }
    }
}
