// Stand-in for Minecraft's BufferBuilder: records each finished vertex (transformed position, uv, color...); no GL.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.texture.OverlayTexture;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** One emitted vertex: position after the pose matrix, uv, RGBA color, overlay, light, normal after the normal matrix. */
    public record Vertex(float x, float y, float z, float u, float v, int r, int g, int b, int a,
                         int overlay, int light, float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean building;

    private float x, y, z, u, v, nx, ny, nz;
    private int r = 255, g = 255, b = 255, a = 255, overlay = OverlayTexture.f_118083_, light;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        this.x = p.x;
        this.y = p.y;
        this.z = p.z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        this.nx = n.x;
        this.ny = n.y;
        this.nz = n.z;
        return this;
    }

    @Override
    public void m_5752_() {
        // Keeps each vertex as a record, unlike Minecraft's BufferBuilder, which packs vertices
        // into a byte buffer laid out by the format. Here the format is stored but never checked.
        vertices.add(new Vertex(x, y, z, u, v, r, g, b, a, overlay, light, nx, ny, nz));
        x = y = z = u = v = nx = ny = nz = 0;
        r = g = b = a = 255;
        overlay = OverlayTexture.f_118083_;
        light = 0;
    }

    /** Vertices emitted since begin (or since creation), in order. */
    public List<Vertex> getVertices() {
        return Collections.unmodifiableList(vertices);
    }

    public VertexFormat.Mode getMode() {
        return mode;
    }

    public VertexFormat getFormat() {
        return format;
    }

    /** Ends the batch: hands back what was emitted and clears the pending vertices. */
    public List<Vertex> end() {
        // Works even when no batch was begun, unlike Minecraft, which throws "Not building!".
        List<Vertex> done = List.copyOf(vertices);
        vertices.clear();
        building = false;
        return done;
    }
}
