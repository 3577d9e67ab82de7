/*
 * Public contract for gauges kept per team. Definitions are registered first; after that a team's
 * gauge can be read, raised by a named source, lowered or reset. get() returns the single
 * ConfluenceAPIImpl instance.
 */
package fr.selvatec.confluencelib.api;

import dev.ftb.mods.ftbteams.api.Team;

import fr.selvatec.confluencelib.impl.ConfluenceAPIImpl;

import net.minecraft.resources.ResourceLocation;

public interface ConfluenceAPI {

    static ConfluenceAPI get() {
        return ConfluenceAPIImpl.INSTANCE;
    }

    /**
     * In the implementation, calling the other methods with an id never registered here throws
     * IllegalArgumentException.
     */
    void registerGauge(GaugeDefinition definition);

    Gauge getGauge(Team team, ResourceLocation gaugeId);

    void contribute(Team team, ResourceLocation gaugeId, ResourceLocation sourceId, float amount);

    void reduce(Team team, ResourceLocation gaugeId, float amount);

    void resetGauge(Team team, ResourceLocation gaugeId);
}
