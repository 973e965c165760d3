// Stand-in for Forge's mod loading: finds the mods (META-INF/mods.toml) on the class path, constructs each @Mod class,
// registers its @Mod.EventBusSubscriber classes, fills the registries, then gives attributes and renderers.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Finds mods by listing every class and data JSON file in each class path root that holds
 * META-INF/mods.toml, then runs construction, subscriber registration and a fixed set of registry
 * and client events in one call, unlike Forge, which discovers mod files itself and spreads
 * loading over separate stages.
 */
public class ModLoader {
    /**
     * One mod bus is shared by all mods, unlike Forge, which gives each mod its own.
     */
    private static final IEventBus MOD_BUS = new EventBus();
    private static final Map<String, Map<ResourceLocation, String>> DATA = new HashMap<>();
    private static boolean loaded;

    /** Loads every mod once per game. */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        List<String> classNames = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) scan(toml, classNames, loader);
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames) classes.add(Class.forName(name, false, loader));
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) {
                    FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(MOD_BUS));
                    c.getDeclaredConstructor().newInstance();
                    FMLJavaModLoadingContext.set(null);
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Only these four registries get a RegisterEvent, whereas Forge posts one for every
        // registry.
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.ITEMS));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        MOD_BUS.post(new EntityAttributeCreationEvent());
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** The JSON files the mods ship under data/NAMESPACE/KIND/, by id NAMESPACE:PATH. */
    public static synchronized Map<ResourceLocation, String> getResources(String kind) {
        return DATA.getOrDefault(kind, Map.of());
    }

    private static void scan(URL toml, List<String> classNames, ClassLoader loader) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry e : Collections.list(jar.entries())) names.add(e.getName());
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        for (String name : names) {
            if (name.endsWith(".class") && !name.contains("-")) {
                classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
            }
            String[] parts = name.split("/", 4);
            if (parts.length == 4 && parts[0].equals("data") && parts[3].endsWith(".json")) {
                try (InputStream in = loader.getResourceAsStream(name)) {
                    DATA.computeIfAbsent(parts[2], k -> new LinkedHashMap<>())
                            .put(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
