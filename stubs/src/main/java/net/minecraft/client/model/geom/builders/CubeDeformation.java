// Stand-in for Minecraft 1.20.1's net.minecraft.client.model.geom.builders.CubeDeformation: how far a box grows on every side, in pixels.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
}
