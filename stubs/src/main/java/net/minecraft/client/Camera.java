// Stand-in for Minecraft's Camera: just a rotation the host sets.
package net.minecraft.client;

public class Camera {
    private float yRot;
    private float xRot;

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }
}
