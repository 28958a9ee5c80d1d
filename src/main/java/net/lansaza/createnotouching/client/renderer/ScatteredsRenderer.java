/*
 * Draws the scattereds mob through the standard mob renderer, using the Modelscattered model baked
 * from its layer location and a shadow radius of 0.25.
 */
package net.lansaza.createnotouching.client.renderer;

import net.lansaza.createnotouching.client.model.Modelscattered;
import net.lansaza.createnotouching.entity.ScatteredsEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ScatteredsRenderer extends MobRenderer<ScatteredsEntity, Modelscattered<ScatteredsEntity>> {
    public ScatteredsRenderer(EntityRendererProvider.Context context) {
        super(context, new Modelscattered<>(context.m_174023_(Modelscattered.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(ScatteredsEntity entity) {
        // Creates a fresh location on each call; the single namespace:path string points at the
        // same texture the scatter drone renderers use.
        return new ResourceLocation("create_no_touching:textures/entities/scattered.png");
    }
}
