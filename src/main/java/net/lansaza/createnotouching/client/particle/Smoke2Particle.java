/*
 * A darker, larger SmokeParticle: grey 0.3, start size 0.3 and base life 40, with every other
 * behaviour inherited.
 */
package net.lansaza.createnotouching.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The dark variant of {@link SmokeParticle}: twice the size and lasting 40 to 60 ticks.
 */
public class Smoke2Particle extends SmokeParticle {

    protected Smoke2Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                             SpriteSet sprites) {
        // The parent adds a random extra below 20 ticks to the life of 40, and varies grey 0.3 by
        // up to ±0.05.
        super(level, x, y, z, vx, vy, vz, sprites, 0.3F, 0.3F, 40);
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
        // The particle type is ignored, and the velocity is passed on unchanged.
        return (type, level, x, y, z, vx, vy, vz) -> new Smoke2Particle(level, x, y, z, vx, vy, vz, sprites);
    }
}
