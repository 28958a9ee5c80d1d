/*
 * On the physical client only, adds a listener to the given bus that binds four mod entity types
 * to their renderers when Forge fires the renderer-registration event.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.client.renderer.InterceptorRenderer;
import net.lansaza.createnotouching.client.renderer.ScatterDroneRenderer;
import net.lansaza.createnotouching.client.renderer.ScatteredsRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class CreateNoTouchingModEntityRenderers {
	public static void register(IEventBus eventBus) {
		// On a dedicated server the listener is never added, so registerEntityRenderers never runs
		// there.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			eventBus.addListener(CreateNoTouchingModEntityRenderers::registerEntityRenderers);
		}
	}

	private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// SHARP uses the vanilla thrown-item renderer, while the other three use renderer classes
		// from this mod.
		event.registerEntityRenderer(CreateNoTouchingModEntities.SHARP.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(CreateNoTouchingModEntities.INTERCEPTOR.get(), InterceptorRenderer::new);
		event.registerEntityRenderer(CreateNoTouchingModEntities.SCATTEREDS.get(), ScatteredsRenderer::new);
		event.registerEntityRenderer(CreateNoTouchingModEntities.SCATTER_DRONE.get(), ScatterDroneRenderer::new);
	}
}
