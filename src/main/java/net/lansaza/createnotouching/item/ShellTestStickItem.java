package net.lansaza.createnotouching.item;

import java.util.List;

import net.lansaza.createnotouching.init.CreateNoTouchingModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Test Stick — tự bắn các loại đạn CBC theo mode (Shift + chuột phải đổi mode).
 *
 * <p>Đạn được tạo qua registry entity của {@code createbigcannons}; các setter (setFuze, setTracer,
 * setChargePower, addUntouchableEntity, setOrientation) gọi reflectively, thiếu setter nào thì bỏ qua.
 * Nếu entity tạo ra không phải Projectile thì báo cho người chơi thay vì crash.</p>
 *
 * <ul>
 *   <li><b>AP Shot</b> — không fuze.</li>
 *   <li><b>HE Shell</b> — impact fuze.</li>
 *   <li><b>AP Shell</b> — impact fuze.</li>
 *   <li><b>Shrapnel</b> — impact fuze.</li>
 *   <li><b>Mortar Stone</b> — không fuze, tốc độ thấp hơn.</li>
 *   <li><b>HE Volley</b> — bắn 3 viên cùng lúc tản nhẹ.</li>
 *   <li><b>HE Slow</b> — viên chậm để xem đường parabol.</li>
 * </ul>
 */
public class ShellTestStickItem extends Item {

    /**
     * Constant order matters: the stack stores the ordinal, so reordering or inserting shifts
     * which mode existing stacks hold. entity and fuze are ids in the createbigcannons namespace,
     * and a null fuze skips setFuze.
     */
    private enum Mode {
        AP_SHOT("ap_shot", null, 1, 4.0F, "AP Shot"),
        HE_SHELL("he_shell", "impact_fuze", 1, 3.5F, "HE Shell (impact fuze)"),
        AP_SHELL("ap_shell", "impact_fuze", 1, 4.0F, "AP Shell (impact fuze)"),
        SHRAPNEL("shrapnel_shell", "impact_fuze", 1, 3.5F, "Shrapnel Shell"),
        MORTAR("mortar_stone", null, 1, 2.5F, "Mortar Stone"),
        HE_VOLLEY("he_shell", "impact_fuze", 3, 3.5F, "HE Volley x3"),
        HE_SLOW("he_shell", "impact_fuze", 1, 1.6F, "HE Shell (slow, high arc)");

        final String entity, fuze, label;
        final int count;
        final float speed;

        Mode(String entity, String fuze, int count, float speed, String label) {
            this.entity = entity;
            this.fuze = fuze;
            this.count = count;
            this.speed = speed;
            this.label = label;
        }
    }

    public ShellTestStickItem() {
        super(new Item.Properties().m_41487_(1));
    }

    private static Mode getMode(ItemStack stack) {
        CompoundTag t = stack.m_41783_();
        // A stack without a tag starts at index 0, AP_SHOT. floorMod keeps any stored value in
        // range: with 7 modes, 9 gives AP_SHELL and -1 gives HE_SLOW.
        int i = t == null ? 0 : t.m_128451_("Mode");
        Mode[] all = Mode.values();
        return all[Math.floorMod(i, all.length)];
    }

    private static void setMode(ItemStack stack, Mode m) {
        // Stores the ordinal, which getMode reads back by index.
        stack.m_41784_().m_128405_("Mode", m.ordinal());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Mode mode = getMode(stack);

        // When m_6144_() is true the click only cycles the mode and fires nothing. The last mode
        // wraps back to the first.
        if (player.m_6144_()) {
            Mode next = Mode.values()[(mode.ordinal() + 1) % Mode.values().length];
            setMode(stack, next);
            // The message is sent only when level.f_46443_ is false, while the sound on the next
            // line plays in either case.
            if (!level.f_46443_) player.m_5661_(Component.m_237113_("Shell: " + next.label)
                    .m_130940_(ChatFormatting.GOLD), true);
            level.m_5594_(player, player.m_20183_(), SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.5f, 1.4f);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Shells spawn only on a ServerLevel, one per mode.count. HE_VOLLEY fires with index 0, 1
        // and 2, but the fire sound still plays once per click.
        if (level instanceof ServerLevel sl) {
            for (int i = 0; i < mode.count; i++) {
                fire(sl, player, mode, i);
            }
            sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    CreateNoTouchingModSounds.APS_FIRE.get(), SoundSource.PLAYERS, 2.0f, 0.7f);
        }
        // The cooldown of 6 applies only after firing; the mode-change branch has already
        // returned.
        player.m_36335_().m_41524_(this, 6);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** Spawn 1 đạn; viên thứ i ở volley lệch hướng và điểm xuất phát nhẹ. */
    private static void fire(ServerLevel level, Player player, Mode mode, int index) {
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("createbigcannons", mode.entity));
        Entity e = type.m_20615_(level);
        // If the created entity is not a Projectile, the player is told and nothing spawns.
        if (!(e instanceof net.minecraft.world.entity.projectile.Projectile proj)) {
            player.m_5661_(Component.m_237113_("Không tạo được đạn " + mode.entity), true);
            return;
        }

        Vec3 look = player.m_20154_();
        // Volley: các viên sau lệch hướng ngẫu nhiên nhẹ.
        if (index > 0) {
            look = look.m_82520_((level.f_46441_.m_188500_() - 0.5) * 0.08,
                    (level.f_46441_.m_188500_() - 0.5) * 0.08,
                    (level.f_46441_.m_188500_() - 0.5) * 0.08).m_82541_();
        }
        // The spawn point is 2.0 blocks along the look plus 0.6 per index, e.g. 2.0, 2.6 and 3.2
        // for a volley, so the shells start apart.
        Vec3 start = player.m_146892_().m_82549_(look.m_82490_(2.0 + index * 0.6));

        proj.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        proj.m_5602_(player);

        // Các setter của đạn CBC gọi reflectively để tránh phụ thuộc cứng vào class.
        if (mode.fuze != null) {
            var fuzeItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("createbigcannons", mode.fuze));
            call(e, "setFuze", new Class<?>[]{ItemStack.class}, new ItemStack(fuzeItem));
        }
        // Tracer đầu đạn → thấy được quỹ đạo.
        var tracer = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("createbigcannons", "tracer_tip"));
        call(e, "setTracer", new Class<?>[]{ItemStack.class}, new ItemStack(tracer));
        // Charge power is 4.0 for every mode. Each call is skipped without notice if the entity
        // lacks a public method with exactly that signature.
        call(e, "setChargePower", new Class<?>[]{float.class}, 4.0F);
        // Chống tự trúng mình.
        call(e, "addUntouchableEntity", new Class<?>[]{Entity.class, int.class}, player, 10);

        // Đặt hướng đạn theo hướng ngắm.
        call(e, "setOrientation", new Class<?>[]{Vec3.class}, look);

        // The last argument is 0.0f, so volley spread comes only from the look offset above. This
        // runs after setOrientation.
        proj.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, mode.speed, 0.0f);
        level.m_7967_(e);
    }

    private static void call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            // getMethod sees only public methods, inherited ones included, with exactly these
            // parameter types. A boxed float is unboxed to match float.class. Any failure is
            // swallowed, including an exception thrown by the setter itself.
            target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception ignored) {
            // Không có setter này → bỏ qua, đạn vẫn bay.
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Shell: " + getMode(stack).label)
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Right-click: fire  |  Shift + Right-click: change shell")
                .m_130940_(ChatFormatting.GRAY));
    }
}
