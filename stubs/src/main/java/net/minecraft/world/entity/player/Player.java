// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: only what this mod calls.
package net.minecraft.world.entity.player;

import host.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    /** The 36 inventory slots; slot 0 is the main hand. */
    public final ItemStack[] inventory = new ItemStack[36];
    public ItemStack offhand = ItemStack.f_41583_;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean sneaking;
    private final String name;

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
        java.util.Arrays.fill(inventory, ItemStack.f_41583_);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory[0] : offhand;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return sneaking;
    }

    public void setSneaking(boolean b) {
        sneaking = b;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** addItem: into matching stacks, then empty slots; false (and the rest left in the stack) when full */
    public boolean m_36356_(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int i = 0; i < inventory.length && !stack.m_41619_(); i++) {
                ItemStack slot = inventory[i];
                if (pass == 0 && !slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                    int n = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                    slot.m_41769_(n);
                    stack.m_41774_(n);
                } else if (pass == 1 && slot.m_41619_()) {
                    inventory[i] = stack.m_41777_();
                    stack.m_41764_(0);
                }
            }
        return stack.m_41619_();
    }

    /** drop: thrown from the eyes */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        e.m_20256_(m_20154_().m_82490_(0.3).m_82520_(0, 0.1, 0));
        m_9236_().m_7967_(e);
        return e;
    }

    /** Creative players take no damage. */
    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        return !m_7500_() && super.m_6469_(source, amount);
    }

    /** displayClientMessage: to the action bar or the chat */
    public void m_5661_(Component message, boolean actionBar) {
        Console.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** Forge: how fast the player digs the block (bare hand) */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public String toString() {
        return name;
    }
}
