// Stand-in for FTB Teams' Team: keeps the team's extra data and whether it must be saved.
package dev.ftb.mods.ftbteams.api;

import net.minecraft.nbt.CompoundTag;

public final class Team {

    private final String name;
    private final CompoundTag extraData = new CompoundTag();
    private boolean dirty;

    public Team(String name) {
        this.name = name;
    }

    public String getShortName() {
        return name;
    }

    public CompoundTag getExtraData() {
        return extraData;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
