// Stand-in for the weather mod's main class: its shared random source.
package dev.protomanly.pmweather;

import java.util.Random;

public class PMWeather {
    public static final Random RANDOM = new Random();
}
