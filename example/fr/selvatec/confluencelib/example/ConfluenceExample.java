/*
 * Runs the library outside a server to show one gauge at work: main starts the mod, loads two
 * teams, registers this class as a listener, defines and feeds a gauge, then posts END server
 * ticks until a cleared event arrives. Red's 6 from altar and 5 from candle give 11 from two
 * sources, which meets the threshold of 10. Blue's 12 comes from one source only, so with two
 * sources required it never reaches the threshold. The handlers print each event, and onCleared
 * sets the flag that ends the tick loop.
 */
package fr.selvatec.confluencelib.example;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import fr.selvatec.confluencelib.ConfluenceLib;
import fr.selvatec.confluencelib.api.ConfluenceAPI;
import fr.selvatec.confluencelib.api.Gauge;
import fr.selvatec.confluencelib.api.GaugeDefinition;
import fr.selvatec.confluencelib.api.GaugeThresholdClearedEvent;
import fr.selvatec.confluencelib.api.GaugeThresholdReachedEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Plays the host's part: Forge starts the mod, the server loads two teams and ticks, another mod feeds a gauge.
public final class ConfluenceExample {

    private static final ResourceLocation RITUAL = ResourceLocation.parse("examplemod:ritual");

    /**
     * Static because main, which polls it, is static.
     */
    private static boolean cleared;

    public static void main(String[] args) {
        new ConfluenceLib();
        Team red = new Team("red");
        Team blue = new Team("blue");
        FTBTeamsAPI.api().loadManager(red, blue);
        // Registered before the contributions, so the reached event for red is printed.
        MinecraftForge.EVENT_BUS.register(new ConfluenceExample());

        GaugeDefinition.builder(RITUAL).threshold(10).minDistinctSources(2).decayPerDay(240).register();
        ConfluenceAPI api = ConfluenceAPI.get();
        api.contribute(red, RITUAL, ResourceLocation.parse("examplemod:altar"), 6);
        api.contribute(red, RITUAL, ResourceLocation.parse("examplemod:candle"), 5);
        api.contribute(blue, RITUAL, ResourceLocation.parse("examplemod:altar"), 12);
        print(red, blue);

        int ticks = 0;
        while (!cleared) {
            // By the test's numbers, decay at 240 a day takes 2 per step, so red falls from 11 to
            // 9, drops below 10 and posts cleared.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            ticks++;
        }
        System.out.println("after " + ticks + " server ticks:");
        print(red, blue);
    }

    private static void print(Team... teams) {
        for (Team team : teams) {
            Gauge gauge = ConfluenceAPI.get().getGauge(team, RITUAL);
            System.out.println(team.getShortName() + ": level " + gauge.getLevel() + ", sources "
                + gauge.getContributedSources() + ", reached " + gauge.isThresholdReached());
        }
    }

    @SubscribeEvent
    public void onReached(GaugeThresholdReachedEvent event) {
        System.out.println("reached: " + event.team.getShortName() + " " + event.gaugeId + " from " + event.contributedSources);
    }

    @SubscribeEvent
    public void onCleared(GaugeThresholdClearedEvent event) {
        System.out.println("cleared: " + event.team.getShortName() + " " + event.gaugeId);
        cleared = true;
    }
}
