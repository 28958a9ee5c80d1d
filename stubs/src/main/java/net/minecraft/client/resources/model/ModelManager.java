// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager: baked block-state, item and standalone models.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.Console;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    private final ModelBakery bakery = new ModelBakery();
    private final Map<ResourceLocation, BakedModel> standalone = new HashMap<>();
    private final Map<String, SimpleBakedModel> baked = new HashMap<>();
    private final Map<ResourceLocation, JsonObject> blockStates = new HashMap<>();
    private final Map<String, SimpleBakedModel> byState = new HashMap<>();
    private final SimpleBakedModel missing = ModelBakery.missing();

    /** Bakes the standalone models registered through ModelEvent.RegisterAdditional, reporting those that have no file. */
    public void bakeStandalone(Collection<ResourceLocation> ids) {
        for (ResourceLocation id : ids) standalone.put(id, model(id, 0, 0));
    }

    /** Forge's getModel: a standalone model, the missing model when it was not registered or failed */
    public BakedModel getModel(ResourceLocation id) {
        return standalone.getOrDefault(id, missing);
    }

    /** An item's model: models/item/<path>.json of its id. */
    public SimpleBakedModel itemModel(ResourceLocation itemId) {
        return model(new ResourceLocation(itemId.m_135827_(), "item/" + itemId.m_135815_()), 0, 0);
    }

    /** A block state's model: the first variant of blockstates/<block>.json whose properties all match the state. */
    public SimpleBakedModel blockModel(BlockState state) {
        return byState.computeIfAbsent(state.toString(), this::lookUp);
    }

    private SimpleBakedModel lookUp(String s) {
        int bracket = s.indexOf('[');
        ResourceLocation block = new ResourceLocation(bracket < 0 ? s : s.substring(0, bracket));
        java.util.List<String> props = bracket < 0 ? java.util.List.of() : java.util.List.of(s.substring(bracket + 1, s.length() - 1).split(","));
        if (!blockStates.containsKey(block)) {
            String file = "assets/" + block.m_135827_() + "/blockstates/" + block.m_135815_() + ".json";
            blockStates.put(block, ModelBakery.read(file));
            if (blockStates.get(block) == null) Console.println("Missing blockstate definition " + file + ": " + block + " is drawn as the missing model");
        }
        JsonObject def = blockStates.get(block);
        // Multipart blockstate definitions give the missing model in this stub, unlike Minecraft,
        // which assembles them.
        if (def == null || !def.has("variants")) return missing;
        for (Map.Entry<String, JsonElement> v : def.getAsJsonObject("variants").entrySet()) {
            if (!v.getKey().isEmpty() && !props.containsAll(java.util.List.of(v.getKey().split(",")))) continue;
            JsonElement e = v.getValue();
            // This stub always takes the first of a list of variants, unlike Minecraft, which
            // picks one by weight.
            JsonObject variant = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
            // uvlock is ignored here, unlike Minecraft.
            return model(new ResourceLocation(variant.get("model").getAsString()),
                    variant.has("x") ? variant.get("x").getAsInt() : 0, variant.has("y") ? variant.get("y").getAsInt() : 0);
        }
        Console.println("Missing variant of " + s + " in its blockstate definition: drawn as the missing model");
        return missing;
    }

    private SimpleBakedModel model(ResourceLocation id, int x, int y) {
        return baked.computeIfAbsent(id + " x" + x + " y" + y, k -> {
            JsonObject json = bakery.resolve(id);
            return json == null ? missing : ModelBakery.bake(json, x, y);
        });
    }
}
