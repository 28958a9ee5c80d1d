// Stand-in for Forge 47's net.minecraftforge.network.NetworkRegistry: makes channels whose protocol versions the two sides must accept.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        String v = version.get();
        // This throws at creation if either side refuses; Forge tests these predicates only when a
        // connection is negotiated.
        if (!clientAccepts.test(v) || !serverAccepts.test(v))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol " + v);
        return new SimpleChannel(name);
    }
}
