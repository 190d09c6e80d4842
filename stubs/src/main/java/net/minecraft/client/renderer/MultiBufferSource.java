// Stand-in for Minecraft's MultiBufferSource: a vertex buffer for each texture drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    /**
     * Keyed by texture; Minecraft keys buffers by RenderType.
     */
    VertexConsumer getBuffer(ResourceLocation texture);
}
