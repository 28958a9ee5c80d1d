// Stand-in for Forge 47's net.minecraftforge.client.model.data.ModelData: only what this mod calls.
package net.minecraftforge.client.model.data;

public final class ModelData {
    /** EMPTY: no extra data for the model */
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
