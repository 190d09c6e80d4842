/*
 * Declares three in-game key mappings under one tools category: measure wind on G, switch seat on
 * B and raise seat on the up arrow.
 */
package net.fendemex.itrcpttools.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class KeyBinds {

    /**
     * These strings are translation keys, resolved through the language files into the binding's
     * label and category heading.
     */
    public static final String KEY_MEASURE_WIND = "key.itrcpttools.measure_wind";
    public static final String KEY_CATEGORY_TOOLS = "key.categories.tornadointercept";

    /**
     * IN_GAME makes the binding active, and able to conflict with other bindings, only while no
     * screen is open.
     */
    public static final KeyMapping WIND_KEY = new KeyMapping(
            KEY_MEASURE_WIND,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            KEY_CATEGORY_TOOLS
    );

    public static final String KEY_SWITCH_SEAT = "key.itrcpttools.switch_seat";

    public static final KeyMapping SWITCH_SEAT_KEY = new KeyMapping(
            KEY_SWITCH_SEAT,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            KEY_CATEGORY_TOOLS
    );

    public static final String KEY_RAISE_SEAT = "key.itrcpttools.raise_seat";

    /**
     * KEYSYM binds by the key's symbol rather than its physical scancode.
     */
    public static final KeyMapping RAISE_SEAT_KEY = new KeyMapping(
            KEY_RAISE_SEAT,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UP,
            KEY_CATEGORY_TOOLS
    );
}
