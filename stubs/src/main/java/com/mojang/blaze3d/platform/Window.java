// Stand-in for Minecraft's Window: its size in GUI pixels.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * The size is fixed at 480 by 270 here. Minecraft's Window derives it from the window size and
     * the GUI scale.
     */
    private final int guiScaledWidth = 480;
    private final int guiScaledHeight = 270;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
