// Stand-in for Minecraft 1.20.1's net.minecraft.client.ParticleStatus: only what this mod calls.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
