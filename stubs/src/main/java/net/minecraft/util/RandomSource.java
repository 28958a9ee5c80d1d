// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: only what this mod calls.
package net.minecraft.util;

import java.util.Random;

/**
 * A class over java.util.Random here, while in Minecraft RandomSource is an interface with several
 * implementations.
 */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /** create */
    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    /** create(seed) */
    public static RandomSource m_216335_(long seed) {
        return new RandomSource(new Random(seed));
    }

    /** setSeed */
    public void m_188584_(long seed) {
        random.setSeed(seed);
    }

    /** nextBoolean, nextDouble, nextFloat, nextInt, nextInt(bound), nextLong, nextGaussian */
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

    public int m_188502_() {
        return random.nextInt();
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public long m_188505_() {
        return random.nextLong();
    }

    public double m_188583_() {
        return random.nextGaussian();
    }
}
