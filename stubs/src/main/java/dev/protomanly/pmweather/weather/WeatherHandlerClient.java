// Stand-in for the weather mod's client weather handler: the storms the client knows and how hard it hails
// (0 to 1).
package dev.protomanly.pmweather.weather;

public class WeatherHandlerClient extends WeatherHandler {
    public float hail;

    public float getHail() {
        return hail;
    }
}
