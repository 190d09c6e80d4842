// Stand-in for the weather mod's ConditionallyPulled: an entity that decides whether storms pull it and
// wind pushes it.
package dev.protomanly.pmweather.interfaces;

import dev.protomanly.pmweather.weather.Storm;

public interface ConditionallyPulled {
    boolean shouldPull(Storm storm);

    boolean shouldPush();
}
