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

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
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
    public ServerPlayer player;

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
        // Mods are constructed in mod id order, not in the dependency order declared in mods.toml
        // that Forge uses.
        modClasses.sort((a, b) -> a.getAnnotation(Mod.class).value().compareTo(b.getAnnotation(Mod.class).value()));
        for (Class<?> c : modClasses) host.construct(c);
        // Subscribers are registered only after every mod is constructed, whereas Forge registers
        // each mod's subscribers right after constructing that mod; a MOD-bus subscriber whose mod
        // id has no bus is skipped.
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(s.value()).contains(FMLEnvironment.dist)) continue;
            IEventBus bus = s.bus() == Mod.EventBusSubscriber.Bus.MOD ? host.modBuses.get(s.modid()) : MinecraftForge.EVENT_BUS;
            if (bus != null) bus.register(c);
        }
        for (ModConfig config : ModLoadingContext.get().configs) host.loadConfig(config);
        host.register();
        host.postToMods(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        host.postToMods(setup);
        setup.runQueuedWork();
        ClientParticles.setup(host::postToMods);
        ClientRender.setup(host::postToMods);
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_)
            Console.println("Creative tab " + tab.m_40786_().getString() + ": "
                    + String.join(", ", tab.displayItems().stream().map(i -> i.m_41786_().getString()).toList()));
        TagKey.datapacks = gameDir.resolve("datapacks");
        host.level = new ServerLevel();
        ClientLevel client = new ClientLevel();
        host.level.client = client;
        host.player = new ServerPlayer(host.level, "Dev");
        host.player.m_6034_(0.5, 0, 0.5);
        host.level.m_7967_(host.player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = client;
        mc.f_91074_ = new LocalPlayer(client, "Dev");
        mc.f_91074_.m_20234_(host.player.m_19879_());
        client.m_7967_(mc.f_91074_);
        client.mirror(host.level);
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
        for (Map.Entry<String, IEventBus> e : modBuses.entrySet()) {
            ModLoadingContext.activeModId = e.getKey();
            e.getValue().post(event);
        }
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
        // Config edits are noticed only here, once per non-blank command, by comparing
        // modification times rather than by a file watcher as in Forge; a missing file counts as
        // time 0.
        reloadChangedConfigs();
        try {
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
                case "setblock" -> setblock(pos(a, 1), a[4]);
                case "summon" -> summon(a);
                case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "tp" -> {
                    player.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    if (a.length > 5) {
                        player.m_146922_(Float.parseFloat(a[4]));
                        player.m_146926_(Float.parseFloat(a[5]));
                    }
                    Console.println("Teleported Dev to " + player.m_20182_());
                }
                case "gamemode" -> {
                    // Only this one player flag changes, and any name other than creative clears
                    // it; Minecraft's gamemode rejects unknown modes and changes more of the
                    // player's abilities.
                    player.m_150110_().f_35937_ = a[1].equals("creative");
                    Console.println("Game mode " + a[1]);
                }
                case "use" -> use(pos(a, 1), a.length > 4 && a[4].equals("sneak"));
                case "useitem" -> useItem(a.length > 1 && a[1].equals("sneak"));
                case "drop" -> drop();
                case "break" -> breakBlock(pos(a, 1));
                case "render" -> ClientRender.render();
                case "tooltip" -> ClientRender.tooltip(player.m_21120_(InteractionHand.MAIN_HAND));
                case "data" -> {
                    BlockPos p = pos(a, 1);
                    BlockEntity be = level.blockEntityAt(p);
                    Console.println("data " + p + " " + level.m_8055_(p) + (be == null ? "" : " " + be.m_187482_()));
                }
                default -> Console.println("Unknown command: " + a[0]);
            }
            // The integrated client hears of what the command changed, as it would before its next frame.
            if (!List.of("tick", "render", "tooltip", "data").contains(a[0])) level.client.mirror(level);
        } catch (RuntimeException e) {
            Console.println("Command failed: " + line + ": " + e);
        }
        return true;
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        level.client.mirror(level);
        Minecraft.m_91087_().tick();
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    /** setblock: a block id with optional [prop=value,...] */
    private void setblock(BlockPos pos, String spec) {
        String id = spec.contains("[") ? spec.substring(0, spec.indexOf('[')) : spec;
        ResourceLocation rl = new ResourceLocation(id);
        if (!BuiltInRegistries.f_256975_.containsKey(rl)) throw new IllegalArgumentException("Unknown block " + id);
        BlockState state = BuiltInRegistries.f_256975_.m_7745_(rl).m_49966_();
        if (spec.contains("[")) {
            for (String kv : spec.substring(spec.indexOf('[') + 1, spec.length() - 1).split(",")) {
                String[] p = kv.split("=");
                state = withValue(state, p[0], p[1]);
            }
        }
        if (!level.m_7731_(pos, state, 3)) Console.println("Could not set the block");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState withValue(BlockState state, String name, String value) {
        for (Property p : state.getValues().keySet())
            if (p.m_61708_().equals(name)) {
                Comparable v = p.parse(value);
                if (v == null) throw new IllegalArgumentException("Bad value " + value + " for " + name);
                return state.m_61124_(p, v);
            }
        throw new IllegalArgumentException("Unknown property " + name);
    }

    /** summon ID X Y Z [DX DY DZ] */
    private void summon(String[] a) {
        ResourceLocation rl = new ResourceLocation(a[1]);
        if (!BuiltInRegistries.f_256780_.containsKey(rl)) throw new IllegalArgumentException("Unknown entity " + a[1]);
        Entity e = BuiltInRegistries.f_256780_.m_7745_(rl).m_20615_(level);
        if (e == null) throw new IllegalArgumentException("Unable to summon " + a[1]);
        e.m_6034_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        if (a.length > 7) {
            e.m_20334_(Double.parseDouble(a[5]), Double.parseDouble(a[6]), Double.parseDouble(a[7]));
            if (e instanceof Projectile pr) pr.m_6686_(e.m_20184_().f_82479_, e.m_20184_().f_82480_, e.m_20184_().f_82481_,
                    (float) e.m_20184_().m_82553_(), 0);
        }
        level.m_7967_(e);
    }

    private void give(String id, int count) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!BuiltInRegistries.f_257033_.containsKey(rl)) throw new IllegalArgumentException("Unknown item " + id);
        // Unlike Minecraft's give, the new stack replaces whatever is in the first slot instead of
        // being added to the inventory.
        player.inventory[0] = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(rl), count);
        Console.println("Gave " + player.inventory[0] + " to Dev");
    }

    /** use: a right-click on the block's face toward the player, with Minecraft's and Forge's rules for each hand */
    private void use(BlockPos pos, boolean sneak) {
        player.setSneaking(sneak);
        Vec3 center = Vec3.m_82512_(pos), eye = player.m_146892_().m_82546_(center);
        // The face is picked from the axis on which the eye is farthest from the block centre, not
        // by Minecraft's ray cast along the look direction. Example: an eye offset of (0.3, 1.1,
        // -2) gives NORTH, since |z| = 2 beats |y| = 1.1 and z < 0.
        Direction face = Math.abs(eye.f_82480_) >= Math.max(Math.abs(eye.f_82479_), Math.abs(eye.f_82481_))
                ? (eye.f_82480_ > 0 ? Direction.UP : Direction.DOWN)
                : Math.abs(eye.f_82479_) > Math.abs(eye.f_82481_) ? (eye.f_82479_ > 0 ? Direction.EAST : Direction.WEST)
                : (eye.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH);
        BlockHitResult hit = new BlockHitResult(center.m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.5)), face, pos, false);
        InteractionResult result = InteractionResult.PASS;
        // Minecraft and Forge: sneaking skips the block's use unless what each hand holds bypasses it (an empty hand does).
        java.util.function.Predicate<ItemStack> bypass = s -> s.m_41619_() || s.m_41720_().doesSneakBypassUse(s, level, pos, player);
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (!player.m_6144_() || bypass.test(player.m_21120_(InteractionHand.MAIN_HAND)) && bypass.test(player.m_21120_(InteractionHand.OFF_HAND))) {
                BlockState state = level.m_8055_(pos);
                result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
                if (result.m_19077_()) break;
            }
            if (!stack.m_41619_() && !player.m_36335_().m_41519_(stack.m_41720_())) {
                int count = stack.m_41613_();
                result = stack.m_41720_().m_6225_(new UseOnContext(level, player, hand, hit));
                if (player.m_7500_()) stack.m_41764_(count);
                if (result.m_19077_()) break;
            }
        }
        player.setSneaking(false);
        Console.println("use " + pos + ": " + result + ", holding " + player.m_21120_(InteractionHand.MAIN_HAND));
    }

    /** useitem: a right-click in the air */
    private void useItem(boolean sneak) {
        player.setSneaking(sneak);
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) continue;
            InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(level, player, hand);
            if (hand == InteractionHand.MAIN_HAND) player.inventory[0] = r.m_19095_();
            else player.offhand = r.m_19095_();
            result = r.m_19089_();
            if (result.m_19077_()) break;
        }
        player.setSneaking(false);
        Console.println("useitem: " + result);
    }

    /** drop: the drop key throws one of the main-hand stack from the player's eyes */
    private void drop() {
        ItemStack held = player.inventory[0];
        if (held.m_41619_()) throw new IllegalArgumentException("Nothing to drop");
        ItemStack one = held.m_41777_();
        one.m_41764_(1);
        held.m_41774_(1);
        Console.println("Dev dropped " + player.m_36176_(one, true));
    }

    /** break: in survival it takes as long as the block's destroy progress says; then the block goes */
    private void breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) throw new IllegalArgumentException("Nothing to break at " + pos);
        int ticks = 0;
        if (!player.m_7500_()) {
            float progress = state.m_60734_().m_5880_(state, player, level, pos);
            if (progress <= 0) throw new IllegalArgumentException(state + " can't be broken");
            // Minecraft needs that many ticks of digging; here no ticks pass and the count is only
            // printed. For example, progress of 0.3 per tick gives ceil(3.33) = 4.
            ticks = (int) Math.ceil(1 / progress);
        }
        level.m_7471_(pos, false);
        Console.println("Dev broke " + state + " at " + pos + " in " + ticks + " ticks");
    }

    /** Every class in the classpath roots that hold a mods.toml, loaded without initialising it. */
    private static List<Class<?>> scanClasses() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                if (!"file".equals(url.getProtocol())) continue;
                // The root is two levels above META-INF/mods.toml, and only roots on the file
                // system are scanned, so mods packed inside jars are never found, unlike in Forge.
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
