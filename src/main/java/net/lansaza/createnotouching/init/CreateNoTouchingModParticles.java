/*
 * Passes the event bus to ClientParticleRegistry only on the physical client, so a dedicated
 * server never calls it.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.client.particle.ClientParticleRegistry;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class CreateNoTouchingModParticles {
	public static void register(IEventBus eventBus) {
		if (FMLEnvironment.dist == Dist.CLIENT) {
			ClientParticleRegistry.register(eventBus);
		}
	}
}
