// Stand-in for the host's mod loader (FancyModLoader): finds the mod, builds its bus, constructs it,
// subscribes its @EventBusSubscriber classes and fires the loading events in the game's order.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModLoader instance;

    public final Dist dist;
    public final Path runDir;
    public final IEventBus modBus;
    public final List<ModContainer> containers = new ArrayList<>();
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();

    private ModLoader(Dist dist, Path runDir) {
        this.dist = dist;
        this.runDir = runDir;
        // One bus is shared by every mod, whereas NeoForge gives each mod container its own bus,
        // so here each mod's listeners also see the other mods' mod-bus events.
        this.modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    }

    public static ModLoader get() {
        return instance;
    }

    /** Loads every mod on the class path once; later calls return the same loader. */
    public static synchronized ModLoader load(Dist dist, Path runDir) {
        if (instance != null) {
            return instance;
        }
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        ModLoader loader = new ModLoader(dist, runDir);
        instance = loader;
        List<Class<?>> classes = loader.scanModClasses();
        for (Class<?> cls : classes) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null) {
                loader.construct(cls, mod.value());
            }
        }
        for (Class<?> cls : classes) {
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) {
                loader.subscribe(cls);
            }
        }
        // The loading events, in the game's order.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            loader.postModEvent(new RegisterEvent(registry.key(), registry));
        }
        // Attribute sets of the mods' living entity types (then every new entity of those types uses them).
        java.util.Map<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>,
                net.minecraft.world.entity.ai.attributes.AttributeSupplier> attributeSets = new java.util.HashMap<>();
        loader.postModEvent(new net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent(attributeSets));
        net.minecraft.world.entity.ai.attributes.DefaultAttributes.putAll(attributeSets);
        // Attributes added to existing sets (e.g. to players).
        java.util.Map<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>,
                net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder> modified = new java.util.HashMap<>();
        loader.postModEvent(new net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent(modified));
        modified.forEach((type, builder) -> net.minecraft.world.entity.ai.attributes.DefaultAttributes.putAll(java.util.Map.of(type, builder.build())));
        // No FMLCommonSetupEvent, FMLClientSetupEvent or FMLLoadCompleteEvent is posted, so
        // handlers for those NeoForge startup events never run here.
        loader.postModEvent(new net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent());
        loader.loadConfigs();
        if (dist == Dist.CLIENT) {
            // The client's own start: options (key mappings), particle engine (providers), GUI (layers).
            net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
            loader.postModEvent(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent(minecraft.options));
            loader.postModEvent(new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent(minecraft.particleEngine));
            loader.postModEvent(new net.neoforged.neoforge.client.event.RegisterGuiLayersEvent(minecraft.gui.getLayerManager().layers()));
            // Entity model layers, then entity renderers (the first resource reload of the client).
            loader.postModEvent(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions());
            loader.postModEvent(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers());
        }
        // A data run (asked for with -Dstandin.dataOutput=<folder>): GatherDataEvent, then the providers run.
        String dataOutput = System.getProperty("standin.dataOutput");
        if (dataOutput != null) {
            loader.gatherData(Path.of(dataOutput));
        }
        return loader;
    }

    public <T extends Event> T postModEvent(T event) {
        return modBus.post(event);
    }

    /** Fires GatherDataEvent for each mod (server and client data, flat output) and runs the providers it added. */
    public void gatherData(Path output) {
        java.util.Set<String> modIds = new java.util.LinkedHashSet<>();
        for (ModContainer container : containers) {
            modIds.add(container.getModId());
        }
        net.neoforged.neoforge.data.event.GatherDataEvent.DataGeneratorConfig config =
                new net.neoforged.neoforge.data.event.GatherDataEvent.DataGeneratorConfig(modIds, output, List.of(),
                        java.util.concurrent.CompletableFuture.completedFuture(null), true, true, true, true, true, true);
        net.neoforged.neoforge.common.data.ExistingFileHelper existing =
                new net.neoforged.neoforge.common.data.ExistingFileHelper(List.of(), modIds, false, null, null);
        for (ModContainer container : containers) {
            net.minecraft.data.DataGenerator generator = config.makeGenerator(p -> p, true);
            // Every container's event goes to the one shared bus, so a listener gets one event per
            // mod, whereas NeoForge posts each mod's event only to that mod's own bus.
            postModEvent(new net.neoforged.neoforge.data.event.GatherDataEvent(container, generator, config, existing));
        }
        try {
            config.runAll();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void construct(Class<?> cls, String modId) {
        ModContainer container = new ModContainer(modId, modBus);
        containers.add(container);
        try {
            // The first public constructor that getConstructors yields is used, with null for any
            // parameter that is not an IEventBus, ModContainer or Dist, and a class with no public
            // constructor gets a container but no instance; NeoForge instead fails the load when
            // no constructor takes only parameters it can supply.
            for (Constructor<?> ctor : cls.getConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? dist : null;
                }
                mods.add(ctor.newInstance(args));
                return;
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void subscribe(Class<?> cls) {
        subscribers.add(cls);
        for (Method method : cls.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            Class eventType = method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException re) {
                        throw re;
                    }
                    if (e.getCause() instanceof Error err) {
                        throw err;
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, listener);
        }
    }

    /** Reads (or writes with defaults) each registered config file, as the host does at start and on a file change. */
    public void loadConfigs() {
        for (ModContainer container : containers) {
            for (ModConfig config : container.configs) {
                if (config.type() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) {
                    continue;
                }
                // SERVER configs are read from and written to the run folder's config directory at
                // start up, whereas NeoForge keeps them in each world's serverconfig folder and
                // loads them as a server starts.
                Path file = runDir.resolve("config").resolve(config.fileName());
                try {
                    Files.createDirectories(file.getParent());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                CommentedFileConfig data = CommentedFileConfig.builder(file).sync().build();
                data.load();
                config.spec().acceptConfig(data);
                data.save();
            }
        }
    }

    /** Classes beside the mod's metadata file: the mod's own jar or output folder. */
    private List<Class<?>> scanModClasses() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader cl = ModLoader.class.getClassLoader();
        try {
            for (URL url : java.util.Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                        name = name.substring(0, name.length() - ".class".length());
                        try {
                            Class<?> cls = Class.forName(name, false, cl);
                            if (cls.isAnnotationPresent(Mod.class) || cls.isAnnotationPresent(EventBusSubscriber.class)) {
                                found.add(cls);
                            }
                        } catch (LinkageError | ClassNotFoundException e) {
                            // classes against libraries absent at run time (mixins) are not mod entry points
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        found.sort(java.util.Comparator.comparing(Class::getName));
        return found;
    }
}
