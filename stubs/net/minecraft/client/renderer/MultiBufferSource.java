// Stand-in for the host class net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * One counting buffer per render type. endBatch "draws" the pending vertices: they move to the
     * drawn totals, which a test can read.
     */
    class BufferSource implements MultiBufferSource {
        protected final Map<RenderType, BufferBuilder> startedBuilders = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new HashMap<>();
        private int batches;

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return startedBuilders.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        public void endBatch() {
            for (RenderType type : new java.util.ArrayList<>(startedBuilders.keySet())) {
                endBatch(type);
            }
        }

        public void endBatch(RenderType renderType) {
            BufferBuilder builder = startedBuilders.remove(renderType);
            if (builder != null && builder.vertexCount() > 0) {
                drawn.merge(renderType, builder.vertexCount(), Integer::sum);
                batches++;
            }
        }

        /** Vertices flushed by endBatch, per render type (stand-in accessor). */
        public Map<RenderType, Integer> drawnVertexCounts() {
            return Collections.unmodifiableMap(drawn);
        }

        /** Vertices flushed by endBatch, all render types (stand-in accessor). */
        public int drawnVertexCount() {
            int total = 0;
            for (int count : drawn.values()) {
                total += count;
            }
            return total;
        }

        /** Forgets the drawn totals, e.g. between frames (stand-in accessor). */
        public void resetCounts() {
            drawn.clear();
            batches = 0;
        }
    }
}
