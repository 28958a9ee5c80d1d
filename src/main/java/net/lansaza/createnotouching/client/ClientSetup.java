/*
 * Wires the client-side rendering for the mod's block entities during Forge startup. register is
 * the only entry point: on the client it adds three listeners of this class and ScreenFx's overlay
 * registration to the mod event bus, then lets ClientHooks attach its own listeners. Forge later
 * fires those events, mapping each block entity type to a renderer and letting TurretRenderer add
 * extra models to the bake.
 */
package net.lansaza.createnotouching.client;

import net.lansaza.createnotouching.client.fx.ClientHooks;
import net.lansaza.createnotouching.client.fx.ScreenFx;
import net.lansaza.createnotouching.client.renderer.ApsAutoYawRenderer;
import net.lansaza.createnotouching.client.renderer.PlasmaWindowRenderer;
import net.lansaza.createnotouching.client.renderer.TurretRenderer;
import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ClientSetup {

    /** Hooks the client listeners onto the mod bus and the game bus; does nothing on a dedicated server. */
    public static void register(IEventBus modEventBus) {
        // The guard keeps client-only renderer and screen classes from being referenced on a
        // dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ClientSetup::onClientSetup);
            modEventBus.addListener(ClientSetup::onRegisterRenderers);
            modEventBus.addListener(ClientSetup::onRegisterModels);
            modEventBus.addListener(ScreenFx::registerOverlay);
            // Called directly rather than queued as a listener, so its registration happens during
            // this call.
            ClientHooks.registerGameBus();
        }
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
        });
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.APS_AUTO_YAW.get(), ApsAutoYawRenderer::new);
        // The four turret kinds share one renderer type; each gets its own instance from the
        // constructor reference.
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.APS_TURRET.get(), TurretRenderer::new);
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.IRON_FIST_TURRET.get(), TurretRenderer::new);
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.PARRY_TURRET.get(), TurretRenderer::new);
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.SCATTER_LAUNCHER.get(), TurretRenderer::new);
        // The plasma emitter uses its own window renderer.
        event.registerBlockEntityRenderer(CreateNoTouchingModBlockEntities.PLASMA_EMITTER.get(), PlasmaWindowRenderer::new);
    }

    private static void onRegisterModels(ModelEvent.RegisterAdditional event) {
        // TurretRenderer adds the extra model locations to load, beyond those tied to block
        // states.
        TurretRenderer.registerModels(event);
    }
}
