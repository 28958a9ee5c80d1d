// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.UseOnContext: a right-click on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    protected final Level level;
    protected final Player player;
    protected final InteractionHand hand;
    protected final BlockHitResult hit;

    public UseOnContext(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /** getLevel */
    public Level m_43725_() {
        return level;
    }

    /** getPlayer */
    public Player m_43723_() {
        return player;
    }

    /** getItemInHand */
    public ItemStack m_43722_() {
        // Reads the hand each call and throws on a null player; Minecraft stores the stack when
        // building the context.
        return player.m_21120_(hand);
    }

    /** getClickedFace */
    public net.minecraft.core.Direction m_43719_() {
        return hit.m_82434_();
    }

    /** getClickedPos */
    public net.minecraft.core.BlockPos m_8083_() {
        return hit.m_82425_();
    }
}
