// Stand-in for the weather mod's storm types.
package dev.protomanly.pmweather.weather.storms;

public enum StormTypes { SUPERCELL }
