// Stand-in for the weather mod's WindEngine: the wind, in mph as a vector, is input that the run sets; it
// answers the same on both sides.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WindEngine {
    public static Vec3 wind = Vec3.ZERO;

    public static Vec3 getWind(Vec3 position, Level level) {
        return wind;
    }
}
