// Stand-in for Minecraft's GuiGraphics: keeps each string drawn, where it lands on screen under the
// pose's scale, and its colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    public record DrawnString(String text, float x, float y, int color) { }

    private final PoseStack pose = new PoseStack();
    public final List<DrawnString> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        float scale = pose.currentScale();
        // Only records the string; Minecraft draws it under the whole pose.
        drawn.add(new DrawnString(text, x * scale, y * scale, color));
        return x + font.width(text);
    }
}
