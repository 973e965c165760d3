// Stand-in for Minecraft's MultiBufferSource; BufferSource records one BufferBuilder per RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        /** Every RenderType asked for, in order, with the vertices drawn into it. */
        public Map<RenderType, BufferBuilder> getBuffers() {
            return Collections.unmodifiableMap(buffers);
        }
    }
}
