// Stand-in for the Create Big Cannons mod: registers the shell entity types and items this mod looks up by id.
package rbasamoyai.createbigcannons;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("createbigcannons")
public class CreateBigCannons {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.f_256939_, "createbigcannons");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "createbigcannons");

    public CreateBigCannons() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        shell("ap_shot", 0);
        shell("he_shell", 4);
        shell("ap_shell", 2);
        shell("shrapnel_shell", 3);
        shell("mortar_stone", 0);
        ITEMS.register("impact_fuze", () -> new Item(new Item.Properties()));
        ITEMS.register("tracer_tip", () -> new Item(new Item.Properties()));
        ENTITIES.register(bus);
        ITEMS.register(bus);
    }

    /** A shell type whose fuzed shells explode with the given radius (0: they only stop). */
    private static void shell(String id, float blast) {
        ENTITIES.register(id, () -> EntityType.Builder.<CannonShell>m_20704_((t, l) -> new CannonShell(t, l, blast), MobCategory.MISC)
                .m_20699_(0.8f, 0.8f).m_20712_(id));
    }
}
