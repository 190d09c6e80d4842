// Stand-in for Minecraft's CompoundTag: named values; a missing one reads as 0 or false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /**
     * Only doubles read here; Minecraft converts stored numbers, true giving 1.
     */
    public double getDouble(String key) {
        return tags.get(key) instanceof Double d ? d : 0;
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean b && b;
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public CompoundTag merge(CompoundTag other) {
        tags.putAll(other.tags);
        return this;
    }
}
