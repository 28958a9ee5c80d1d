/*
 * Registers four entity types under "create_no_touching" and wires two mod-bus listeners that
 * finish setting up the ScatteredsEntity mob. register(modEventBus) is the single entry point: it
 * attaches REGISTRY so the queued suppliers run at registration time, then subscribes init for
 * common setup and registerAttributes for attribute creation. The static RegistryObject fields are
 * initialised when the class loads, before register can be called, so every entry is already
 * queued when REGISTRY is attached.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.entity.InterceptorEntity;
import net.lansaza.createnotouching.entity.ScatterDroneEntity;
import net.lansaza.createnotouching.entity.ScatteredsEntity;
import net.lansaza.createnotouching.entity.SharpEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_, "create_no_touching");

    /**
     * Must be called once with the mod event bus, otherwise no entity type here exists and neither
     * listener runs.
     */
    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
        modEventBus.addListener(CreateNoTouchingModEntities::init);
        modEventBus.addListener(CreateNoTouchingModEntities::registerAttributes);
    }
    public static final RegistryObject<EntityType<SharpEntity>> SHARP = REGISTRY.register("sharp", () ->
            EntityType.Builder.<SharpEntity>m_20704_(SharpEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("sharp"));
    public static final RegistryObject<EntityType<InterceptorEntity>> INTERCEPTOR = REGISTRY.register("interceptor", () ->
            EntityType.Builder.<InterceptorEntity>m_20704_(InterceptorEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("interceptor"));
    /**
     * This is the only type here in the MONSTER category, and the only one given an attribute set
     * in registerAttributes.
     */
    public static final RegistryObject<EntityType<ScatteredsEntity>> SCATTEREDS = REGISTRY.register("scattereds", () ->
            EntityType.Builder.<ScatteredsEntity>m_20704_(ScatteredsEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("scattereds"));
    /**
     * Unlike the other three types, this builder does not call setShouldReceiveVelocityUpdates.
     */
    public static final RegistryObject<EntityType<ScatterDroneEntity>> SCATTER_DRONE = REGISTRY.register("scatter_drone", () -> EntityType.Builder.<ScatterDroneEntity>m_20704_(ScatterDroneEntity::new, MobCategory.MISC)
        .m_20702_(12)
        .m_20717_(1)
        .m_20699_(0.5f, 0.9f)
        .m_20712_("scatter_drone"));

    private static void init(FMLCommonSetupEvent event) {
        // enqueueWork defers ScatteredsEntity.init() to the main thread after the parallel setup
        // phase, instead of running it on whichever worker thread handles the event.
        event.enqueueWork(() -> {
            ScatteredsEntity.init();
        });
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // Only SCATTEREDS gets attributes here; the builder returned by createAttributes is
        // finished into the attribute set the event stores for that type.
        event.put(SCATTEREDS.get(), ScatteredsEntity.createAttributes().m_22265_());
    }
}
