// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager: only what this mod calls.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
