// Stand-in for Minecraft's Heightmap: the kind of surface asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
