/*
 * Forge event posted when a team's gauge that had been flagged as reached falls back below its
 * condition or is reset.
 */
package fr.selvatec.confluencelib.api;

import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class GaugeThresholdClearedEvent extends Event {

    public final Team team;
    public final ResourceLocation gaugeId;

    public GaugeThresholdClearedEvent(Team team, ResourceLocation gaugeId) {
        this.team = team;
        this.gaugeId = gaugeId;
    }
}
