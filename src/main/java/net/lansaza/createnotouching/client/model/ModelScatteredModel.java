package net.lansaza.createnotouching.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/** A second layer with the scattereds mesh, registered under its own location; nothing draws it. */
public class ModelScatteredModel {
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("create_no_touching", "model_scattered_model"), "main");

    public static LayerDefinition createBodyLayer() {
        return Modelscattered.createBodyLayer();
    }
}
