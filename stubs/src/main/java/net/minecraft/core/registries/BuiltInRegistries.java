// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the registries, in the order the host fills them.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    /** Every registry, in Forge's registration order: blocks, then items, then the rest. */
    public static final List<Registry<?>> ALL = new ArrayList<>();

    /** BLOCK, ITEM, SOUND_EVENT, ENTITY_TYPE, BLOCK_ENTITY_TYPE, PARTICLE_TYPE, CREATIVE_MODE_TAB */
    public static final Registry<Block> f_256975_ = add(Registries.f_256747_, "air");
    public static final Registry<Item> f_257033_ = add(Registries.f_256913_, "air");
    public static final Registry<SoundEvent> f_256894_ = add(Registries.f_256840_, null);
    public static final Registry<EntityType<?>> f_256780_ = add(Registries.f_256939_, "pig");
    public static final Registry<BlockEntityType<?>> f_257049_ = add(Registries.f_256922_, null);
    public static final Registry<ParticleType<?>> f_257034_ = add(Registries.f_256890_, null);
    public static final Registry<CreativeModeTab> f_279662_ = add(Registries.f_279569_, null);

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> r = new Registry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> r : ALL) if (r.key.equals(key)) return (Registry<T>) r;
        throw new IllegalArgumentException("Unknown registry " + key);
    }

    /** Minecraft's own content, registered before any mod's. */
    public static void bootstrap() {
        // Reading a field makes each class initialise and run its registrations; no registry is
        // frozen afterwards, whereas Minecraft's bootstrap freezes them so that a later
        // registration throws.
        net.minecraft.world.level.block.Blocks.f_50016_.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        net.minecraft.sounds.SoundEvents.f_11913_.getClass();
        net.minecraft.core.particles.ParticleTypes.f_123813_.getClass();
        EntityType.PIG.getClass();
    }
}
