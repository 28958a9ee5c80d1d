// Stand-in for Minecraft 1.20.1's com.mojang.math.Axis: only what this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP: about +x */
    Axis f_252529_ = a -> new Quaternionf().rotationX(a);
    /** YP: about +y */
    Axis f_252436_ = a -> new Quaternionf().rotationY(a);
    /** ZP: about +z */
    Axis f_252403_ = a -> new Quaternionf().rotationZ(a);

    /** rotation, in radians */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
