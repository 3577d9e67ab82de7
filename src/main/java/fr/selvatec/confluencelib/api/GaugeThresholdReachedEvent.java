/*
 * Forge event posted when a team's gauge first meets both its level threshold and its minimum
 * number of distinct sources. It is not posted again until the gauge clears, and
 * contributedSources is a newly built set in contribution order.
 */
package fr.selvatec.confluencelib.api;

import dev.ftb.mods.ftbteams.api.Team;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class GaugeThresholdReachedEvent extends Event {

    public final Team team;
    public final ResourceLocation gaugeId;
    public final Set<ResourceLocation> contributedSources;

    public GaugeThresholdReachedEvent(Team team, ResourceLocation gaugeId, Set<ResourceLocation> contributedSources) {
        this.team = team;
        this.gaugeId = gaugeId;
        this.contributedSources = contributedSources;
    }
}
