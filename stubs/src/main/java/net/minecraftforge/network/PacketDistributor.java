// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor: only NEAR, the players within a radius of a point.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target.get());
    }

    public record PacketTarget(Object target) {
    }

    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
    }
}
