// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    public static final float DEG_TO_RAD = (float) Math.PI / 180F;

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }
}
