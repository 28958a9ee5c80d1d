/*
 * Client-only setup that supplies layer definitions for four entity models when Forge fires the
 * layer-definition event, each keyed by that model's LAYER_LOCATION.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.client.model.ModelScatteredModel;
import net.lansaza.createnotouching.client.model.Modelinterceptor;
import net.lansaza.createnotouching.client.model.Modelscattered;
import net.lansaza.createnotouching.client.model.ScatterDroneModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class CreateNoTouchingModModels {
	public static void register(IEventBus eventBus) {
		// A dedicated server skips the listener, so no createBodyLayer method here is called
		// there.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			eventBus.addListener(CreateNoTouchingModModels::registerLayerDefinitions);
		}
	}

	private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
    // Each model's LAYER_LOCATION must match the location its renderer bakes from; otherwise that
    // renderer finds no definition when models are baked.
    event.registerLayerDefinition(ModelScatteredModel.LAYER_LOCATION, ModelScatteredModel::createBodyLayer);
    event.registerLayerDefinition(Modelinterceptor.LAYER_LOCATION, Modelinterceptor::createBodyLayer);
    event.registerLayerDefinition(Modelscattered.LAYER_LOCATION, Modelscattered::createBodyLayer);
    event.registerLayerDefinition(ScatterDroneModel.LAYER_LOCATION, ScatterDroneModel::createBodyLayer);
    }
}
