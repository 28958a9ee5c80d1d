// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.Registries: the registry keys this mod names.
package net.minecraft.core.registries;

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

public class Registries {
    /** BLOCK, ITEM, SOUND_EVENT, ENTITY_TYPE, BLOCK_ENTITY_TYPE, PARTICLE_TYPE, CREATIVE_MODE_TAB */
    public static final ResourceKey<Registry<Block>> f_256747_ = key("block");
    public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = key("block_entity_type");
    public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    /**
     * Typed Registry<Object> here, where Minecraft's FLUID key is a ResourceKey<Registry<Fluid>>;
     * no registry in BuiltInRegistries is made under it, so byKey with it throws.
     */
    public static final ResourceKey<Registry<Object>> FLUID = key("fluid");

    static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.create(new ResourceLocation("root"), new ResourceLocation(name));
    }
}
