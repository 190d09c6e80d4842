// Stand-in for the weather mod's client events: the client's weather handler, and whether rain or hail
// reaches a place.
package dev.protomanly.pmweather.event;

import dev.protomanly.pmweather.weather.WeatherHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class GameBusClientEvents {
    public static WeatherHandler weatherHandler;

    /** Open to the sky: no solid block above the place. */
    public static boolean canPrecipitateAt(Level level, BlockPos pos) {
        return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY();
    }
}
