// Stand-in for Forge 47's net.minecraftforge.registries.IForgeRegistry: Forge's view of a vanilla registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;

public record IForgeRegistry<T>(Registry<T> registry) {
}
