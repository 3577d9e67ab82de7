// Stand-in for Minecraft's CompoundTag: named tags, floats and booleans; a missing key reads as 0, false or a new detached tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag implements Tag {

    private final Map<String, Object> values = new HashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Float value ? value : 0f;
    }

    public boolean m_128471_(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void m_128365_(String key, Tag tag) {
        values.put(key, tag);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }
}
