// Stand-in for Minecraft's KeyMapping with NeoForge's conflict context: a named key, down or up.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext keyConflictContext;
    private final InputConstants.Key key;
    private final String category;
    private boolean isDown;

    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.key = new InputConstants.Key(type, keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public KeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /**
     * isDown gives the flag exactly as setDown left it, whereas NeoForge's also requires the
     * conflict context active.
     */
    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }
}
