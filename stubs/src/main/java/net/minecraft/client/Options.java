// Stand-in for Minecraft's Options: the key mappings and whether the GUI is hidden (F1).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public boolean hideGui;
}
