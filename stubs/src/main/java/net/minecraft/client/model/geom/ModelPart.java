// Stand-in for Minecraft's ModelPart: a posed part of a model with its child parts.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.stream.Stream;

public class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final float initialX, initialY, initialZ;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, Map<String, ModelPart> children) {
        this.x = initialX = x;
        this.y = initialY = y;
        this.z = initialZ = z;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Puts the part back where the model defines it, unturned; visibility stays as it is. */
    public void resetPose() {
        // Rotations go to 0; Minecraft restores the part's initial rotations instead.
        x = initialX;
        y = initialY;
        z = initialZ;
        xRot = yRot = zRot = 0;
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }
}
