// Stand-in for Minecraft 1.20.1's net.minecraft.client.sounds.SoundManager: plays sound instances with the events of sounds.json and prints what is heard.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import host.Console;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class SoundManager {
    /** Namespace to the events its sounds.json files name. */
    private final Map<String, Set<String>> events = new HashMap<>();
    private final Set<ResourceLocation> reportedUnknown = new HashSet<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<SoundInstance, Integer> delayed = new LinkedHashMap<>();
    private int tickCount;
    /** The listener's gain, which the master volume sets. */
    private float listenerGain = 1;

    /** play: an event sounds.json does not name is reported once and not played; a silent one is skipped unless it can start silent */
    public void m_120367_(SoundInstance s) {
        if (!known(s.location)) {
            if (reportedUnknown.add(s.location)) Console.println("Unable to play unknown soundEvent: " + s.location);
            return;
        }
        if (volume(s) == 0 && !s.m_7784_()) return;
        playing.add(s);
        Console.println("Sound " + s.location + " [" + s.source.name().toLowerCase(Locale.ROOT) + "] "
                + (s.relative ? "at the listener" : "at " + new Vec3(s.f_119575_, s.f_119576_, s.f_119577_))
                + ": volume " + Console.fmt(s.f_119573_) + ", pitch " + Console.fmt(Mth.m_14036_(s.f_119574_, 0.5F, 2.0F))
                + ", heard at " + Console.fmt(heard(s)));
    }

    /** playDelayed: played that many ticks from now */
    public void m_120369_(SoundInstance s, int delay) {
        delayed.put(s, tickCount + delay);
    }

    /** isActive: playing now */
    public boolean m_120403_(SoundInstance s) {
        return playing.contains(s);
    }

    /** updateSourceVolume: the master volume sets the listener's gain; the other sources follow the options */
    public void m_120358_(SoundSource source, float volume) {
        if (source == SoundSource.MASTER) listenerGain = volume;
    }

    /** tick: unless paused, ticks the tickable sounds, ends the stopped ones and those that do not loop (there is no audio to run out), then starts the delayed sounds that are due */
    public void m_120389_(boolean paused) {
        if (paused) return;
        tickCount++;
        for (SoundInstance s : List.copyOf(playing)) {
            boolean stopped = false;
            if (s instanceof AbstractTickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                stopped = t.m_7801_();
            }
            if (stopped || !s.f_119578_) playing.remove(s);
            if (stopped && s.f_119578_) Console.println("Sound " + s.location + " stopped");
        }
        List<SoundInstance> due = new ArrayList<>();
        delayed.entrySet().removeIf(e -> e.getValue() <= tickCount && due.add(e.getKey()));
        due.forEach(this::m_120367_);
    }

    /** The instance's volume in its source, before distance: what Minecraft gives the channel. */
    private static float volume(SoundInstance s) {
        float source = s.source == SoundSource.MASTER ? 1 : Minecraft.m_91087_().f_91066_.m_92147_(s.source);
        return Mth.m_14036_(s.f_119573_ * source, 0, 1);
    }

    /** The gain at the camera: linear fall-off to zero at 16 blocks times the volume (at least 1), then the listener's gain. */
    private float heard(SoundInstance s) {
        float gain = volume(s);
        if (s.attenuation == SoundInstance.Attenuation.LINEAR) {
            Vec3 p = new Vec3(s.f_119575_, s.f_119576_, s.f_119577_);
            double d = s.relative ? p.m_82553_() : p.m_82554_(Minecraft.m_91087_().f_91063_.m_109153_().m_90583_());
            gain *= (float) Math.max(0, 1 - d / (Math.max(s.f_119573_, 1) * 16));
        }
        return listenerGain * gain;
    }

    /** Vanilla sounds are all present; a mod's are those its sounds.json names. */
    private boolean known(ResourceLocation id) {
        if (id.m_135827_().equals("minecraft")) return true;
        return events.computeIfAbsent(id.m_135827_(), ns -> {
            Set<String> names = new HashSet<>();
            try {
                for (URL url : Collections.list(SoundManager.class.getClassLoader().getResources("assets/" + ns + "/sounds.json")))
                    try (InputStream in = url.openStream()) {
                        names.addAll(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().keySet());
                    }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return names;
        }).contains(id.m_135815_());
    }
}
