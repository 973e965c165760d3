// Stand-in for Minecraft's Tesselator: one shared BufferBuilder; end() records the batch as drawn; no GL.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Tesselator {
    /** A finished batch: its mode and format, its vertices, and shader texture 0 at the time it was drawn. */
    public record DrawnBatch(VertexFormat.Mode mode, VertexFormat format, List<BufferBuilder.Vertex> vertices,
                             ResourceLocation texture) {}

    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();
    private final List<DrawnBatch> drawn = new ArrayList<>();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public void m_85914_() {
        VertexFormat.Mode mode = builder.getMode();
        VertexFormat format = builder.getFormat();
        drawn.add(new DrawnBatch(mode, format, builder.end(), RenderSystem.getShaderTexture(0)));
    }

    public List<DrawnBatch> getDrawnBatches() {
        return Collections.unmodifiableList(drawn);
    }

    public void clearDrawnBatches() {
        drawn.clear();
    }
}
