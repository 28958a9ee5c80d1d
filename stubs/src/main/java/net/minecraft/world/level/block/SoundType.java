// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: the sound groups of blocks.
package net.minecraft.world.level.block;

/**
 * Holds only a name; Minecraft's SoundType holds volume, pitch and break, step, place, hit and
 * fall sounds.
 */
public class SoundType {
    /** METAL, ANVIL, NETHERITE_BLOCK, CHAIN, LANTERN, COPPER: the metal groups */
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56725_ = new SoundType("anvil");
    public static final SoundType f_56749_ = new SoundType("netherite_block");
    public static final SoundType f_56728_ = new SoundType("chain");
    public static final SoundType f_56762_ = new SoundType("lantern");
    public static final SoundType f_154663_ = new SoundType("copper");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType EMPTY = new SoundType("empty");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
