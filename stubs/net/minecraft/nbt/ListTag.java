// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {

    private final List<Tag> tags = new ArrayList<>();

    public int size() {
        return tags.size();
    }

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    /**
     * An out-of-range index throws here; Minecraft returns an empty string.
     */
    public String getString(int index) {
        return tags.get(index) instanceof StringTag string ? string.value() : "";
    }
}
