// Stand-in for Minecraft's EntityDimensions: an entity's width and height in blocks.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height);
    }
}
