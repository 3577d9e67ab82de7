/*
 * Checks the library end to end through its public API and the Forge event bus, with FTB Teams
 * supplied by a team manager that tests load or unload. start constructs the mod once and records
 * every reached and cleared event in EVENTS, which is emptied before each test. register gives
 * each test a fresh gauge id, so no test sees another's gauge. Decay is driven by posting server
 * ticks, and tickUntilDecay finds the first decay point before exact tick counts are asserted.
 */
package fr.selvatec.confluencelib;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import fr.selvatec.confluencelib.api.ConfluenceAPI;
import fr.selvatec.confluencelib.api.Gauge;
import fr.selvatec.confluencelib.api.GaugeDefinition;
import fr.selvatec.confluencelib.api.GaugeThresholdClearedEvent;
import fr.selvatec.confluencelib.api.GaugeThresholdReachedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ConfluenceLibTest {

    private static final ConfluenceAPI API = ConfluenceAPI.get();
    private static final ResourceLocation ALTAR = ResourceLocation.parse("test:altar");
    private static final ResourceLocation CANDLE = ResourceLocation.parse("test:candle");
    /**
     * Holds events in posting order and is shared by all tests; tests also clear it after setup
     * contributions that may themselves post reached.
     */
    private static final List<Event> EVENTS = new ArrayList<>();
    private static int gauges;

    @BeforeAll
    static void start() {
        new ConfluenceLib();
        MinecraftForge.EVENT_BUS.register(new Object() {

            @SubscribeEvent
            void onReached(GaugeThresholdReachedEvent event) {
                EVENTS.add(event);
            }

            @SubscribeEvent
            void onCleared(GaugeThresholdClearedEvent event) {
                EVENTS.add(event);
            }
        });
    }

    @BeforeEach
    void clearEvents() {
        EVENTS.clear();
    }

    private static ResourceLocation register(float threshold, int minDistinctSources, float decayPerDay) {
        // Pre-increment makes the first id test:gauge1, the next test:gauge2, and so on.
        ResourceLocation id = ResourceLocation.parse("test:gauge" + ++gauges);
        GaugeDefinition.builder(id).threshold(threshold).minDistinctSources(minDistinctSources).decayPerDay(decayPerDay).register();
        return id;
    }

    private static float level(Team team, ResourceLocation id) {
        return API.getGauge(team, id).getLevel();
    }

    private static void tick(TickEvent.Phase phase, int count) {
        for (int i = 0; i < count; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
        }
    }

    /**
     * Ticks END one at a time, at most 200 times, until the level moves, because the first decay
     * can fall anywhere inside that window; once it is found, later decays come every 200 END
     * ticks. If the level never moves, it just returns after 200 ticks.
     */
    private static void tickUntilDecay(Team team, ResourceLocation id) {
        float before = level(team, id);
        for (int i = 0; i < 200 && level(team, id) == before; i++) {
            tick(TickEvent.Phase.END, 1);
        }
    }

    private static void assertCleared(Team team, ResourceLocation id) {
        assertEquals(1, EVENTS.size());
        GaugeThresholdClearedEvent cleared = assertInstanceOf(GaugeThresholdClearedEvent.class, EVENTS.get(0));
        assertSame(team, cleared.team);
        assertEquals(id, cleared.gaugeId);
    }

    /**
     * At 240 a day, each step takes 2 per 200 ticks: red goes 50 to 48 to 46 and blue 30 to 28 to
     * 26, with no change in the 199 ticks between. Idle never contributed, so decay writes no data
     * for it.
     */
    @Test
    void startedModDecaysEveryTeamsGaugeEvery200ServerTicks() {
        ResourceLocation id = register(100, 1, 240);
        Team red = new Team("red");
        Team blue = new Team("blue");
        Team idle = new Team("idle");
        API.contribute(red, id, ALTAR, 50);
        API.contribute(blue, id, ALTAR, 30);
        FTBTeamsAPI.api().loadManager(red, blue, idle);

        tickUntilDecay(red, id);
        assertEquals(48, level(red, id), 1e-4);
        assertEquals(28, level(blue, id), 1e-4);
        tick(TickEvent.Phase.END, 199);
        assertEquals(48, level(red, id), 1e-4);
        tick(TickEvent.Phase.END, 1);
        assertEquals(46, level(red, id), 1e-4);
        assertEquals(26, level(blue, id), 1e-4);
        assertFalse(idle.getExtraData().contains("confluencelib"));
    }

    /**
     * With threshold 0, an empty gauge still reads as not reached, and reading alone writes
     * nothing into the team's extra data.
     */
    @Test
    void registeredGaugeReadsEmptyAndUnknownGaugesAreRefused() {
        ResourceLocation id = register(0, 1, 0);
        Team team = new Team("team");
        Gauge gauge = API.getGauge(team, id);
        assertEquals(0, gauge.getLevel());
        assertTrue(gauge.getContributedSources().isEmpty());
        assertFalse(gauge.isThresholdReached());
        assertFalse(team.getExtraData().contains("confluencelib"));

        ResourceLocation unknown = ResourceLocation.parse("test:unknown");
        assertThrows(IllegalArgumentException.class, () -> API.getGauge(team, unknown));
        assertThrows(IllegalArgumentException.class, () -> API.contribute(team, unknown, ALTAR, 1));
        assertThrows(IllegalArgumentException.class, () -> API.reduce(team, unknown, 1));
        assertThrows(IllegalArgumentException.class, () -> API.resetGauge(team, unknown));
    }

    /**
     * Two contributions of 6 from altar give 12, over 10 but from one source, so nothing is
     * posted. The first candle point makes two sources and posts reached once, and the second
     * posts nothing more. Levels sit under a confluencelib tag keyed by the gauge id, and only the
     * changed team is marked dirty.
     */
    @Test
    void contributionsAddUpAndPostReachedOnceThresholdAndSourcesAreMet() {
        ResourceLocation id = register(10, 2, 0);
        Team team = new Team("team");
        Team other = new Team("other");
        API.contribute(team, id, ALTAR, 6);
        API.contribute(team, id, ALTAR, 6);
        assertEquals(12, level(team, id));
        assertEquals(Set.of(ALTAR), API.getGauge(team, id).getContributedSources());
        assertTrue(EVENTS.isEmpty());

        API.contribute(team, id, CANDLE, 1);
        API.contribute(team, id, CANDLE, 1);
        assertEquals(1, EVENTS.size());
        GaugeThresholdReachedEvent reached = assertInstanceOf(GaugeThresholdReachedEvent.class, EVENTS.get(0));
        assertSame(team, reached.team);
        assertEquals(id, reached.gaugeId);
        assertEquals(Set.of(ALTAR, CANDLE), reached.contributedSources);
        assertTrue(API.getGauge(team, id).isThresholdReached());

        assertTrue(team.getExtraData().getCompound("confluencelib").contains(id.toString()));
        assertTrue(team.isDirty());
        assertEquals(0, level(other, id));
        assertFalse(other.isDirty());
    }

    /**
     * From 12, reducing by 2 leaves 10, still at the threshold, so no event is posted; reducing by
     * 5 leaves 5 and posts cleared; reducing by 100 stops at 0 with no second cleared.
     */
    @Test
    void reduceStopsAtZeroAndPostsClearedBelowThreshold() {
        ResourceLocation id = register(10, 1, 0);
        Team team = new Team("team");
        API.contribute(team, id, ALTAR, 12);
        EVENTS.clear();

        API.reduce(team, id, 2);
        assertTrue(EVENTS.isEmpty());
        API.reduce(team, id, 5);
        assertEquals(5, level(team, id));
        assertCleared(team, id);
        API.reduce(team, id, 100);
        assertEquals(0, level(team, id));
        assertEquals(1, EVENTS.size());
    }

    /**
     * At 4 the gauge never reached 10, so the first reset posts nothing. At exactly 10 with one
     * source it did reach, so the second reset posts cleared.
     */
    @Test
    void resetEmptiesTheGaugeAndPostsClearedOnlyIfReached() {
        ResourceLocation id = register(10, 1, 0);
        Team team = new Team("team");
        API.contribute(team, id, ALTAR, 4);
        API.resetGauge(team, id);
        assertEquals(0, level(team, id));
        assertTrue(API.getGauge(team, id).getContributedSources().isEmpty());
        assertTrue(EVENTS.isEmpty());

        API.contribute(team, id, ALTAR, 10);
        EVENTS.clear();
        API.resetGauge(team, id);
        assertEquals(0, level(team, id));
        assertCleared(team, id);
    }

    /**
     * At 1200 a day, each step takes 10. With the manager unloaded, or on START ticks, 200 ticks
     * change nothing. The first END decay takes 15 to 5 and posts cleared, the next stops at 0
     * rather than -5, and the rate-0 gauge stays at 15.
     */
    @Test
    void decaySkipsStartTicksUnloadedManagerAndZeroRateAndStopsAtZero() {
        ResourceLocation id = register(10, 1, 1200);
        ResourceLocation steady = register(10, 1, 0);
        Team team = new Team("team");
        API.contribute(team, id, ALTAR, 15);
        API.contribute(team, steady, ALTAR, 15);
        EVENTS.clear();

        FTBTeamsAPI.api().unloadManager();
        tick(TickEvent.Phase.END, 200);
        assertEquals(15, level(team, id));
        FTBTeamsAPI.api().loadManager(team);
        tick(TickEvent.Phase.START, 200);
        assertEquals(15, level(team, id));

        tickUntilDecay(team, id);
        assertEquals(5, level(team, id), 1e-4);
        assertCleared(team, id);
        tick(TickEvent.Phase.END, 200);
        assertEquals(0, level(team, id));
        assertEquals(15, level(team, steady));
        assertEquals(1, EVENTS.size());
    }
}
