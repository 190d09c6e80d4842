// Stand-in for Minecraft's PoseStack: here only the scale of the current pose.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Float> scales = new ArrayDeque<>(java.util.List.of(1.0F));

    public void pushPose() {
        scales.push(scales.peek());
    }

    public void popPose() {
        scales.pop();
    }

    /**
     * Only x is kept here, and y and z are ignored. Minecraft's PoseStack scales all three axes of
     * the pose matrix.
     */
    public void scale(float x, float y, float z) {
        scales.push(scales.pop() * x);
    }

    public float currentScale() {
        return scales.peek();
    }
}
