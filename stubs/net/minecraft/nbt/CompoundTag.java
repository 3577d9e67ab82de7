// Stand-in for Minecraft's CompoundTag: named tags, floats and booleans; a missing key reads as 0, false or a new detached tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag implements Tag {

    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * The type argument is ignored here; Minecraft's getList returns an empty list when the stored
     * list holds another tag type.
     */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Float value ? value : 0f;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
