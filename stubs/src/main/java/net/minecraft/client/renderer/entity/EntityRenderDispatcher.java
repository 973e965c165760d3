// Stand-in for Minecraft's EntityRenderDispatcher: only carries the camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public final Camera f_114358_ = new Camera();

    public EntityRenderDispatcher() {}
}
