// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.sounds.SoundInstance (with AbstractSoundInstance's state): only what this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public abstract class SoundInstance {
    public enum Attenuation { NONE, LINEAR }

    public final ResourceLocation location;
    public final SoundSource source;
    /** volume, pitch */
    public float f_119573_, f_119574_;
    /** x, y, z */
    public double f_119575_, f_119576_, f_119577_;
    /** looping */
    public boolean f_119578_;
    /** delay: ticks between loops */
    public int f_119579_;
    public final Attenuation attenuation;
    /** Whether x, y, z are relative to the listener. */
    public final boolean relative;

    protected SoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, boolean looping,
                            Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
        f_119573_ = volume;
        f_119574_ = pitch;
        f_119578_ = looping;
        this.attenuation = attenuation;
        f_119575_ = x;
        f_119576_ = y;
        f_119577_ = z;
        this.relative = relative;
    }

    /** canStartSilent: played even at volume 0 */
    public boolean m_7784_() {
        return false;
    }
}
