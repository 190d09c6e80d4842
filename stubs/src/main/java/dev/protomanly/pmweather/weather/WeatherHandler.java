// Stand-in for the weather mod's WeatherHandler: the storms of one side, ticked by the host on the server.
package dev.protomanly.pmweather.weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherHandler {
    private final List<Storm> storms = new ArrayList<>();

    public List<Storm> getStorms() {
        return storms;
    }

    public void tick() {
        storms.forEach(Storm::tick);
    }
}
