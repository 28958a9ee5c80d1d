// Part of the host stand-in: the client's render setup, one frame through every renderer and overlay, and item tooltips.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Stands in for the client side of loading and drawing. setup posts the client registration events
 * to the mod buses and builds the entity and block-entity renderers from their providers. render
 * runs one frame into counting buffers and prints, per drawer, how many vertices each render type
 * got. tooltip prints an item's tooltip lines. Entity renderers are created only by setup, so
 * render must come after it.
 */
public final class ClientRender {
    /** Full sky light, no block light: daylight in the open. */
    private static final int LIGHT = 0xF000F0;
    private static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final double FOV = 70;
    private static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new HashMap<>();
    private static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();

    private ClientRender() {
    }

    /** Forge's client loading: model layers, renderers, additional models (baked with the block and item models), overlays, client setup. */
    public static void setup(Consumer<Event> postToModBuses) {
        Minecraft mc = Minecraft.m_91087_();
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        postToModBuses.accept(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        mc.m_167973_().setRoots(layers);
        Map<EntityType<?>, EntityRendererProvider<?>> entityProviders = new LinkedHashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityProviders = new LinkedHashMap<>();
        postToModBuses.accept(new EntityRenderersEvent.RegisterRenderers(entityProviders, blockEntityProviders));
        Set<ResourceLocation> additional = new LinkedHashSet<>();
        postToModBuses.accept(new ModelEvent.RegisterAdditional(additional));
        mc.m_91304_().bakeStandalone(additional);
        // Minecraft's own assets are not part of the stand-in, so only the mods' block states and item models are checked here.
        BuiltInRegistries.f_256975_.entries().forEach((id, block) -> {
            if (!id.m_135827_().equals("minecraft")) mc.m_91304_().blockModel(block.m_49966_());
        });
        BuiltInRegistries.f_257033_.entries().keySet().forEach(id -> {
            if (!id.m_135827_().equals("minecraft")) mc.m_91304_().itemModel(id);
        });
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
        BlockEntityRendererProvider.Context beContext = new BlockEntityRendererProvider.Context(mc.m_91289_());
        blockEntityProviders.forEach((type, p) -> blockEntityRenderers.put(type, p.create(beContext)));
        mc.m_167982_().setRenderers(blockEntityRenderers);
        EntityRendererProvider.Context entityContext = new EntityRendererProvider.Context(mc.m_167973_());
        entityProviders.forEach((type, p) -> ENTITY_RENDERERS.put(type, p.create(entityContext)));
        postToModBuses.accept(new RegisterGuiOverlaysEvent(OVERLAYS));
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        postToModBuses.accept(clientSetup);
        clientSetup.runQueuedWork();
        Console.println("Client: " + layers.size() + " model layers, " + additional.size() + " additional models, "
                + blockEntityRenderers.size() + " block-entity renderers, " + ENTITY_RENDERERS.size() + " entity renderers, "
                + OVERLAYS.size() + " GUI overlays");
    }

    /** One frame at the end of the last tick: camera, entities, block entities, particles, the held item and the GUI overlays, each reporting what it drew. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void render() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            Console.println("Nothing to render: the client has no level");
            return;
        }
        // The partial tick is fixed at 1, whereas Minecraft passes how far the frame lies between
        // two ticks, so every renderer here sees positions as of the end of the last tick.
        float pt = 1f;
        Camera camera = mc.f_91063_.m_109153_();
        ViewportEvent.ComputeCameraAngles angles = MinecraftForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(pt, camera.m_90590_(), camera.m_90589_(), 0f));
        if (Math.abs(angles.getYaw() - camera.m_90590_()) >= 0.005 || Math.abs(angles.getPitch() - camera.m_90589_()) >= 0.005
                || Math.abs(angles.getRoll()) >= 0.005) {
            Console.println("Camera turned from yaw " + Console.fmt(camera.m_90590_()) + " pitch " + Console.fmt(camera.m_90589_())
                    + " to yaw " + Console.fmt(angles.getYaw()) + " pitch " + Console.fmt(angles.getPitch()) + " roll " + Console.fmt(angles.getRoll()));
            camera.setAngles(angles.getYaw(), angles.getPitch());
        }
        double fov = MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(pt, FOV)).getFOV();
        if (Math.abs(fov - FOV) >= 0.005) Console.println("Field of view " + Console.fmt(FOV) + " -> " + Console.fmt(fov));
        Vec3 cam = camera.m_90583_();
        for (Entity e : mc.f_91073_.entities()) {
            if (e == mc.f_91074_) continue;
            ResourceLocation type = BuiltInRegistries.f_256780_.m_7981_(e.m_6095_());
            Vec3 p = e.m_20182_();
            String where = " for " + type + " at " + Console.fmt(p.f_82479_) + " " + Console.fmt(p.f_82480_) + " " + Console.fmt(p.f_82481_);
            EntityRenderer renderer = ENTITY_RENDERERS.get(e.m_6095_());
            if (renderer == null) {
                // Minecraft's own entities have Minecraft's renderers, which the stand-in leaves out; a mod's crashes the game.
                if (!type.m_135827_().equals("minecraft")) Console.println("No renderer registered" + where);
                continue;
            }
            draw(renderer.getClass().getSimpleName(), where, p.m_82546_(cam),
                    (ms, buffers) -> renderer.m_7392_(e, e.m_146908_(), pt, ms, buffers, LIGHT));
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES));
        for (BlockEntity be : mc.f_91073_.blockEntities()) {
            BlockEntityRenderer renderer = mc.m_167982_().m_112265_(be);
            BlockPos pos = be.m_58899_();
            if (renderer == null || Vec3.m_82512_(pos).m_82557_(cam) >= (double) renderer.m_142163_() * renderer.m_142163_()) continue;
            String where = " for " + BuiltInRegistries.f_257049_.m_7981_(be.m_58903_()) + " at "
                    + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
            draw(renderer.getClass().getSimpleName(), where, Vec3.m_82528_(pos).m_82546_(cam),
                    (ms, buffers) -> renderer.m_6922_(be, pt, ms, buffers, LIGHT, OverlayTexture.f_118083_));
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES));
        Map<String, Integer> particles = mc.f_91061_.render(camera, pt);
        if (!particles.isEmpty()) Console.println("Particles drew " + particles.values().stream().mapToInt(Integer::intValue).sum() + " vertices ("
                + particles.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(Collectors.joining(", ")) + ")");
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES));
        ItemStack held = mc.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
        if (!held.m_41619_()) {
            draw("ItemRenderer", " for " + BuiltInRegistries.f_257033_.m_7981_(held.m_41720_()) + " in the main hand", Vec3.f_82478_,
                    (ms, buffers) -> ItemRenderer.render(held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, ms, buffers, LIGHT, OverlayTexture.f_118083_));
        }
        OVERLAYS.forEach((id, overlay) -> draw("Overlay " + id, "", Vec3.f_82478_, (ms, buffers) ->
                overlay.render(new ForgeGui(), new GuiGraphics(GUI_WIDTH, GUI_HEIGHT, buffers), pt, GUI_WIDTH, GUI_HEIGHT)));
        String left = RenderSystem.leftOver();
        if (!left.isEmpty()) Console.println("Render state left after the frame: " + left);
    }

    private interface Drawing {
        void draw(PoseStack ms, MultiBufferSource buffers);
    }

    /** Runs one renderer at an offset from the camera into a recording buffer source and prints what it drew. */
    private static void draw(String who, String where, Vec3 offset, Drawing drawing) {
        PoseStack ms = new PoseStack();
        ms.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
        Recording rec = new Recording(who);
        drawing.draw(ms, rec);
        String what = rec.counts.isEmpty() ? who + " drew nothing" : rec.counts.entrySet().stream().map(d -> {
            int total = d.getValue().values().stream().mapToInt(c -> c[0]).sum();
            return d.getKey() + " drew " + total + " vertices (" + d.getValue().entrySet().stream()
                    .map(e -> d.getValue().size() == 1 ? e.getKey().toString() : e.getKey() + ": " + e.getValue()[0])
                    .collect(Collectors.joining(", ")) + ")";
        }).collect(Collectors.joining(", "));
        Console.println(what + where + (ms.m_85851_() ? "" : ", leaving its pose stack unbalanced"));
    }

    /**
     * A MultiBufferSource that counts the vertices ended in each render type, per drawer: the mod class that asked for
     * the buffer, or the renderer being run when the stand-in asked for it.
     */
    private static final class Recording implements MultiBufferSource {
        private static final StackWalker STACK = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
        final Map<String, Map<RenderType, int[]>> counts = new LinkedHashMap<>();
        private final String who;

        Recording(String who) {
            this.who = who;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            String caller = STACK.walk(s -> s.skip(1).findFirst()).orElseThrow().getDeclaringClass().getName();
            boolean standIn = caller.startsWith("net.minecraft") || caller.startsWith("com.mojang") || caller.startsWith("host.");
            String drawer = standIn ? who : caller.substring(caller.lastIndexOf('.') + 1).replaceAll("\\$.*", "");
            int[] count = counts.computeIfAbsent(drawer, d -> new LinkedHashMap<>()).computeIfAbsent(type, t -> new int[1]);
            // Unlike Minecraft's buffers, nothing is stored or drawn: every position, colour, uv
            // and light value is ignored, and each endVertex only adds one to the count for this
            // drawer and render type.
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    return this;
                }

                @Override
                public VertexConsumer m_85950_(float r, float g, float b, float a) {
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer m_85969_(int light) {
                    return this;
                }

                @Override
                public void m_5752_() {
                    count[0]++;
                }
            };
        }
    }

    /** The stack's tooltip as Minecraft builds it: hover name, the item's own lines, then ItemTooltipEvent; printed a line each. */
    public static void tooltip(ItemStack stack) {
        if (stack.m_41619_()) {
            Console.println("No tooltip: the main hand is empty");
            return;
        }
        // Minecraft's ItemStack.getTooltipLines adds more than this, such as enchantments and
        // attribute modifiers; here only the hover name and the item's own lines come before the
        // event.
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        Level level = Minecraft.m_91087_().f_91073_;
        stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.f_256752_);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        for (Component line : lines) Console.println("Tooltip: " + line.getString());
    }
}
