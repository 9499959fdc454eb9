// Stand-in for the host class net.minecraft.client.particle.ParticleEngine.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Particle providers by type, and the live client particles they made (ticked each client tick). */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<ResourceLocation, List<ResourceLocation>> spriteTextures = new java.util.HashMap<>();

    public ParticleEngine() {
    }

    /** The sprite set's textures come from the type's particle definition, assets/NS/particles/PATH.json. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        List<ResourceLocation> textures = new ArrayList<>();
        // Reads the particle definition at registration and throws when it is absent; the game
        // loads these definitions later, during resource reload.
        try (InputStream in = id == null ? null : ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json")) {
            if (in == null) {
                throw new IllegalStateException("Missing texture list for particle " + id);
            }
            for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("textures")) {
                textures.add(ResourceLocation.parse(texture.getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spriteTextures.put(id, List.copyOf(textures));
        providers.put(type, registration.create(new SpriteSet() {
        }));
    }

    /** The textures of a particle type's sprite set (stand-in accessor). */
    public List<ResourceLocation> getSpriteTextures(ResourceLocation particleId) {
        return spriteTextures.getOrDefault(particleId, List.of());
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft minecraft = Minecraft.getInstance();
        ParticleType<?> type = typeOf(options);
        ParticleProvider<T> provider = type == null ? null : (ParticleProvider<T>) providers.get(type);
        if (provider == null || minecraft.level == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, minecraft.level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    private static ParticleType<?> typeOf(ParticleOptions options) {
        if (options instanceof ParticleType<?> type) {
            return type;
        }
        try {
            return (ParticleType<?>) options.getClass().getMethod("getType").invoke(options);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    public void add(Particle particle) {
        // Joins the live list at once; the game queues new particles and moves them in on its next
        // tick, capping each render group at 16384.
        particles.add(particle);
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
