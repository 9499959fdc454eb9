// Stand-in for the host class net.minecraft.client.Options.
package net.minecraft.client;

/** The client's options. Key mappings registered by mods are appended to keyMappings. */
public class Options {
    public boolean hideGui;
    public String languageCode = "en_us";
    public KeyMapping[] keyMappings = new KeyMapping[0];
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final OptionInstance<Integer> guiScale;

    public Options(Minecraft minecraft) {
        this.guiScale = new OptionInstance<>("options.guiScale", 0, option -> minecraft.resizeDisplay());
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }
}
