// Stand-in for Minecraft's VertexConsumer: where a model's vertices would go; nothing is drawn here.
package com.mojang.blaze3d.vertex;

/**
 * This interface has no methods, unlike Minecraft's VertexConsumer, which takes vertex data.
 */
public interface VertexConsumer {
}
