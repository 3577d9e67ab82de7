/*
 * Server-tick handler that runs a decay pass every DECAY_INTERVAL_TICKS end-phase ticks. Each pass
 * lowers every decaying gauge on every team by its daily rate scaled to that interval, through
 * ConfluenceAPIImpl.applyDecay.
 */
package fr.selvatec.confluencelib.internal;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import fr.selvatec.confluencelib.api.GaugeDefinition;
import fr.selvatec.confluencelib.impl.ConfluenceAPIImpl;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DecayTicker {

    private static final int DECAY_INTERVAL_TICKS = 200;
    private static final float MINECRAFT_DAY_IN_TICKS = 24000f;

    private int ticksUntilNextDecay = DECAY_INTERVAL_TICKS;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Because of the pre-decrement from 200, a pass runs on every 200th end-phase tick.
        if (--ticksUntilNextDecay > 0) {
            return;
        }
        // The counter is reset before the team check, so a pass skipped while teams are not loaded
        // waits a full interval before trying again.
        ticksUntilNextDecay = DECAY_INTERVAL_TICKS;

        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            return;
        }

        for (GaugeDefinition definition : ConfluenceAPIImpl.INSTANCE.getDefinitions().values()) {
            if (definition.getDecayPerDay() <= 0f) {
                continue;
            }
            // Dividing the int by the float gives 200/24000 of a day, so a decayPerDay of 12
            // removes 0.1 per pass.
            float amount = definition.getDecayPerDay() * (DECAY_INTERVAL_TICKS / MINECRAFT_DAY_IN_TICKS);
            for (Team team : FTBTeamsAPI.api().getManager().getTeams()) {
                ConfluenceAPIImpl.INSTANCE.applyDecay(team, definition, amount);
            }
        }
    }
}
