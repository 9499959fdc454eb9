package com.dalreno.annihilator_type_a;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void serverConfigFileIsReadAndDefaultsWhenNew() throws Exception {
        ModLoader loader = ModFixture.load();
        Path file = ModFixture.RUN_DIR.resolve("config/annihilator_type_a-server.toml");
        assertTrue(Files.exists(file));
        assertFalse(ServerConfig.markAdjudicateDestroysBlocks());

        Files.writeString(file, Files.readString(file).replaceFirst("destroy_blocks = false", "destroy_blocks = true"));
        loader.loadConfigs();
        assertTrue(ServerConfig.markAdjudicateDestroysBlocks());
        assertFalse(ServerConfig.railgunDestroysBlocks());
    }

    @Test
    void clientConfigFileIsRead() throws Exception {
        ModLoader loader = ModFixture.load();
        Path file = ModFixture.RUN_DIR.resolve("config/annihilator_type_a-client.toml");
        assertTrue(ClientConfig.HUD_ENABLED.get());
        String hud = Files.readString(file);
        int section = hud.indexOf("[hud]");
        Files.writeString(file, hud.substring(0, section) + hud.substring(section).replaceFirst("enabled = true", "enabled = false"));
        loader.loadConfigs();
        assertFalse(ClientConfig.HUD_ENABLED.get());
    }
}
