// Stand-in for Minecraft's client: the local player, font, options, window, the connection to
// the server and the frame's partial tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public Player player;
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window();
    private final ClientPacketListener connection;
    public float partialTick;

    public Minecraft(ClientPacketListener connection) {
        this.connection = connection;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public DeltaTracker getTimer() {
        // Ignores runsNormally and always gives the partialTick field, whereas Minecraft's timer
        // can differ when the flag is false.
        return runsNormally -> partialTick;
    }
}
