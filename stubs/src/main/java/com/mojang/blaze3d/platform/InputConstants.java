// Stand-in for Minecraft's InputConstants: a key by its input type and code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Only KEYSYM here. Minecraft's InputConstants.Type also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }

    public record Key(Type type, int value) { }
}
