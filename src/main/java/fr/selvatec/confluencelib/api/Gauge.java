/*
 * Read-only view of one team's gauge: its level, its distinct contributing sources and its
 * threshold state.
 */
package fr.selvatec.confluencelib.api;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Gauge {

    float getLevel();

    Set<ResourceLocation> getContributedSources();

    boolean isThresholdReached();
}
