// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment: the host simulates a physical client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
