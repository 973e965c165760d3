// Stand-in for Minecraft's ModelPart: a part with a name and no cubes.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public ModelPart(String name) {
    }
}
