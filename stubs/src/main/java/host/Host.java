// The host stand-in: does Forge's part of starting the mod in a simulated Minecraft 1.20.1, then runs commands.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    public final Path gameDir;
    /** Mod id to its mod event bus, in loading order. */
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final Map<ModConfig, FileTime> configs = new LinkedHashMap<>();
    public ServerLevel level;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws IOException {
        Host host = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!host.command(line)) break;
        }
    }

    /** Loads every mod on the classpath and starts the world, as Forge and Minecraft do. */
    public static Host start(Path gameDir) {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Host host = new Host(gameDir);
        BuiltInRegistries.bootstrap();
        List<Class<?>> modClasses = new ArrayList<>(), subscribers = new ArrayList<>();
        for (Class<?> c : scanClasses()) {
            if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        modClasses.sort((a, b) -> a.getAnnotation(Mod.class).value().compareTo(b.getAnnotation(Mod.class).value()));
        for (Class<?> c : modClasses) host.construct(c);
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(s.value()).contains(FMLEnvironment.dist)) continue;
            IEventBus bus = s.bus() == Mod.EventBusSubscriber.Bus.MOD ? host.modBuses.get(s.modid()) : MinecraftForge.EVENT_BUS;
            if (bus != null) bus.register(c);
        }
        for (ModConfig config : ModLoadingContext.get().configs) host.loadConfig(config);
        host.register();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        host.postToMods(setup);
        setup.runQueuedWork();
        host.level = new ServerLevel();
        Console.println("Server level started");
        return host;
    }

    private void construct(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus bus = IEventBus.create();
        modBuses.put(modId, bus);
        FMLJavaModLoadingContext.activate(bus);
        ModLoadingContext.activeModId = modId;
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modId, e);
        }
        Console.println("Loaded mod " + modId + " (" + modClass.getName() + ")");
    }

    private void postToMods(Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
    }

    /** Fires registration per registry, blocks before items, and prints what the mods added. */
    private void register() {
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            List<ResourceLocation> before = new ArrayList<>(registry.entries().keySet());
            postToMods(new RegisterEvent(registry));
            List<String> added = new ArrayList<>();
            for (ResourceLocation id : registry.entries().keySet()) if (!before.contains(id)) added.add(id.toString());
            if (!added.isEmpty())
                Console.println("Registered " + added.size() + " " + registry.key.location().m_135815_() + ": " + String.join(", ", added));
        }
    }

    private void loadConfig(ModConfig config) {
        Path file = gameDir.resolve("config").resolve(config.fileName());
        boolean existed = Files.exists(file);
        for (String fix : config.spec().load(file)) Console.println("Config " + config.fileName() + ": corrected " + fix);
        if (!existed) Console.println("Config " + config.fileName() + ": written with defaults");
        configs.put(config, modified(file));
    }

    /** Like Forge's config watcher: a config file edited while running is loaded again. */
    private void reloadChangedConfigs() {
        for (Map.Entry<ModConfig, FileTime> e : configs.entrySet()) {
            Path file = gameDir.resolve("config").resolve(e.getKey().fileName());
            if (!modified(file).equals(e.getValue())) loadConfig(e.getKey());
        }
    }

    private static FileTime modified(Path file) {
        try {
            return Files.exists(file) ? Files.getLastModifiedTime(file) : FileTime.fromMillis(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs one command line; false once the host should stop. */
    public boolean command(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return true;
        reloadChangedConfigs();
        switch (a[0]) {
            case "quit" -> {
                Console.println("Stopping");
                return false;
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
                Console.println("Ticked " + n);
            }
            default -> Console.println("Unknown command: " + a[0]);
        }
        return true;
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Every class in the classpath roots that hold a mods.toml, loaded without initialising it. */
    private static List<Class<?>> scanClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                        try {
                            out.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                        } catch (Throwable ignored) {
                            // a class that can't be loaded can't be a mod either
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
