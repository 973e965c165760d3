// Stand-in for Minecraft's Camera: just a rotation the host sets.
package net.minecraft.client;

public class Camera {
    private float yRot;

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
    }

    public float m_90590_() {
        return yRot;
    }
}
