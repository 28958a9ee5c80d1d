// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: the kind of a synced value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {
}
