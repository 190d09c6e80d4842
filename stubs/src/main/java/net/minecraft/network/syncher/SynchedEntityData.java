// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id, which the host copies from
// the server's entity to the client's.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<Integer, Object> items = new HashMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) {
        items.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) items.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        get(key);
        items.put(key.id(), value);
    }

    public void assignValues(SynchedEntityData from) {
        items.putAll(from.items);
    }
}
