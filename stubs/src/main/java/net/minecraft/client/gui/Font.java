// Stand-in for Minecraft's Font: 6 pixels a character, formatting codes taking none.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Fixed width per character; Minecraft measures each glyph.
        return text.replaceAll("§.", "").length() * 6;
    }
}
