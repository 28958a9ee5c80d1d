// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: first person at an entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    /** First person at the entity's eyes, looking along its yaw and pitch. */
    public void setup(Entity entity) {
        position = entity.m_146892_();
        setAngles(entity.m_146908_(), entity.m_146909_());
    }

    /** setRotation: yaw 0 looks south (+z), pitch 90 straight down */
    public void setAngles(float yaw, float pitch) {
        yRot = yaw;
        xRot = pitch;
        rotation.rotationYXZ(-yaw * ((float) Math.PI / 180f), pitch * ((float) Math.PI / 180f), 0f);
        forwards.set(0, 0, 1).rotate(rotation);
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** getLookVector */
    public Vector3f m_253058_() {
        return forwards;
    }

    /** getXRot */
    public float m_90589_() {
        return xRot;
    }

    /** getYRot */
    public float m_90590_() {
        return yRot;
    }

    /** rotation: turns a camera-facing quad towards the camera */
    public Quaternionf m_253121_() {
        return rotation;
    }
}
