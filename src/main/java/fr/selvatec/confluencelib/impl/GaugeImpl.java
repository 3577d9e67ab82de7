/*
 * Live view over one gauge's NBT compound. Each getter reads the tag when it is called, so later
 * changes made through the API show up in an existing view.
 */
package fr.selvatec.confluencelib.impl;

import fr.selvatec.confluencelib.api.Gauge;
import fr.selvatec.confluencelib.api.GaugeDefinition;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

final class GaugeImpl implements Gauge {

    static final String LEVEL_KEY = "level";
    static final String SOURCES_KEY = "sources";
    static final String NOTIFIED_KEY = "notified";

    private final CompoundTag tag;
    private final GaugeDefinition definition;

    GaugeImpl(CompoundTag tag, GaugeDefinition definition) {
        this.tag = tag;
        this.definition = definition;
    }

    @Override
    public float getLevel() {
        return tag.getFloat(LEVEL_KEY);
    }

    @Override
    public Set<ResourceLocation> getContributedSources() {
        // Builds a new insertion-ordered set on every call, parsing each stored string back into a
        // ResourceLocation.
        Set<ResourceLocation> sources = new LinkedHashSet<>();
        ListTag list = tag.getList(SOURCES_KEY, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            sources.add(ResourceLocation.parse(list.getString(i)));
        }
        return sources;
    }

    @Override
    public boolean isThresholdReached() {
        // Both conditions must hold: with a threshold of 10 and two required sources, a level of
        // 12 from one source is not reached.
        return getLevel() >= definition.getThreshold()
            && getContributedSources().size() >= definition.getMinDistinctSources();
    }
}
