// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the particle level and sound volumes, at Minecraft's defaults.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);

    public Options() {
        for (SoundSource s : SoundSource.values()) soundSources.put(s, new OptionInstance<>(1.0));
    }

    /** particles */
    public OptionInstance<ParticleStatus> m_231929_() {
        return particles;
    }

    /** getSoundSourceVolume */
    public float m_92147_(SoundSource source) {
        return soundSources.get(source).m_231551_().floatValue();
    }
}
