// Stand-in for Minecraft's ModelPart: a part with a name and no cubes.
package net.minecraft.client.model.geom;

public final class ModelPart {
    private final String name;

    public ModelPart(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
