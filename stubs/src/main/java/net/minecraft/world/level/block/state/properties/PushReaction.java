// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.PushReaction.
package net.minecraft.world.level.block.state.properties;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
