// Stand-in for Minecraft's NBT Tag: what a CompoundTag or a ListTag holds.
package net.minecraft.nbt;

public interface Tag {

    int TAG_STRING = 8;
}
