// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: only what this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor WATER = new MapColor(0x4040FF);

    /** col: the colour as 0xRRGGBB */
    public final int f_283871_;

    private MapColor(int col) {
        f_283871_ = col;
    }
}
