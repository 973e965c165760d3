// Stand-in for Minecraft's RenderType: a named render type remembering its texture; no GL state.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new HashMap<>();

    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static synchronized RenderType m_110458_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType("entity_cutout_no_cull", t));
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
