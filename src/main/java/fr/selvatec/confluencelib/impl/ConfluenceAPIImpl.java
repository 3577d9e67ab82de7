/*
 * Stores each gauge's state in the team's extra NBT data, inside one root compound keyed by gauge
 * id, and keeps registered definitions in insertion order. Each mutation finds or creates the
 * gauge compound through gaugeTag and edits its level or source list. It then calls
 * updateNotifiedFlagAndMaybePost, which compares the threshold result with a stored notified flag
 * so that reached and cleared events fire only on transitions. Definitions must be registered
 * before any per-team call.
 */
package fr.selvatec.confluencelib.impl;

import dev.ftb.mods.ftbteams.api.Team;

import fr.selvatec.confluencelib.api.ConfluenceAPI;
import fr.selvatec.confluencelib.api.Gauge;
import fr.selvatec.confluencelib.api.GaugeDefinition;
import fr.selvatec.confluencelib.api.GaugeThresholdClearedEvent;
import fr.selvatec.confluencelib.api.GaugeThresholdReachedEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

public final class ConfluenceAPIImpl implements ConfluenceAPI {

    public static final ConfluenceAPIImpl INSTANCE = new ConfluenceAPIImpl();

    private static final String ROOT_KEY = "confluencelib";

    private final Map<ResourceLocation, GaugeDefinition> definitions = new LinkedHashMap<>();

    private ConfluenceAPIImpl() {
    }

    /**
     * DecayTicker iterates this read-only view, so decay visits gauges in the order they were
     * registered.
     */
    public Map<ResourceLocation, GaugeDefinition> getDefinitions() {
        return Collections.unmodifiableMap(definitions);
    }

    @Override
    public void registerGauge(GaugeDefinition definition) {
        definitions.put(definition.getId(), definition);
    }

    @Override
    public Gauge getGauge(Team team, ResourceLocation gaugeId) {
        GaugeDefinition definition = requireDefinition(gaugeId);
        // Passing create=false means an unseen gauge reads as a detached empty tag (level 0, no
        // sources), and nothing is written to the team.
        return new GaugeImpl(gaugeTag(team, gaugeId, false), definition);
    }

    @Override
    public void contribute(Team team, ResourceLocation gaugeId, ResourceLocation sourceId, float amount) {
        GaugeDefinition definition = requireDefinition(gaugeId);
        CompoundTag gaugeTag = gaugeTag(team, gaugeId, true);

        // The amount is added without clamping, and a missing level reads as 0, so a first
        // contribution of 5 sets the level to 5.
        gaugeTag.putFloat(GaugeImpl.LEVEL_KEY, gaugeTag.getFloat(GaugeImpl.LEVEL_KEY) + amount);

        // A missing list comes back detached, which is why the list is put back into the tag after
        // a new source is appended.
        ListTag sources = gaugeTag.getList(GaugeImpl.SOURCES_KEY, Tag.TAG_STRING);
        String sourceString = sourceId.toString();
        boolean alreadyContributed = false;
        for (int i = 0; i < sources.size(); i++) {
            if (sources.getString(i).equals(sourceString)) {
                alreadyContributed = true;
                break;
            }
        }
        // Each source is stored only once as a string, so repeated contributions from the same
        // source raise the level but not the distinct count.
        if (!alreadyContributed) {
            sources.add(StringTag.valueOf(sourceString));
            gaugeTag.put(GaugeImpl.SOURCES_KEY, sources);
        }

        updateNotifiedFlagAndMaybePost(team, gaugeId, definition, gaugeTag);
    }

    @Override
    public void reduce(Team team, ResourceLocation gaugeId, float amount) {
        GaugeDefinition definition = requireDefinition(gaugeId);
        CompoundTag gaugeTag = gaugeTag(team, gaugeId, true);

        float current = gaugeTag.getFloat(GaugeImpl.LEVEL_KEY);
        // The level is clamped at zero: reducing a level of 3 by 5 leaves 0, not -2.
        gaugeTag.putFloat(GaugeImpl.LEVEL_KEY, Math.max(0f, current - amount));

        updateNotifiedFlagAndMaybePost(team, gaugeId, definition, gaugeTag);
    }

    @Override
    public void resetGauge(Team team, ResourceLocation gaugeId) {
        requireDefinition(gaugeId);
        CompoundTag gaugeTag = gaugeTag(team, gaugeId, true);
        // The flag is read before clearing, so a cleared event is posted only if a reached event
        // had gone out.
        boolean wasNotified = gaugeTag.getBoolean(GaugeImpl.NOTIFIED_KEY);

        gaugeTag.putFloat(GaugeImpl.LEVEL_KEY, 0f);
        gaugeTag.put(GaugeImpl.SOURCES_KEY, new ListTag());
        gaugeTag.putBoolean(GaugeImpl.NOTIFIED_KEY, false);
        // Reset skips updateNotifiedFlagAndMaybePost, so it marks the team dirty itself.
        team.markDirty();

        if (wasNotified) {
            MinecraftForge.EVENT_BUS.post(new GaugeThresholdClearedEvent(team, gaugeId));
        }
    }

    /**
     * Never creates tags, so teams that have never touched the gauge stay unchanged.
     */
    public void applyDecay(Team team, GaugeDefinition definition, float amount) {
        CompoundTag extraData = team.getExtraData();
        if (!extraData.contains(ROOT_KEY)) {
            return;
        }
        CompoundTag root = extraData.getCompound(ROOT_KEY);
        String key = definition.getId().toString();
        if (!root.contains(key)) {
            return;
        }
        CompoundTag gaugeTag = root.getCompound(key);
        float current = gaugeTag.getFloat(GaugeImpl.LEVEL_KEY);
        // Gauges already at zero return early, so a decay pass does not mark every idle team
        // dirty.
        if (current <= 0f) {
            return;
        }
        gaugeTag.putFloat(GaugeImpl.LEVEL_KEY, Math.max(0f, current - amount));
        updateNotifiedFlagAndMaybePost(team, definition.getId(), definition, gaugeTag);
    }

    /**
     * Edge-triggered: the flag turns true together with a reached event and false together with a
     * cleared event, so staying above or below the condition posts nothing. Every branch marks the
     * team dirty, because the caller has already changed the tag.
     */
    private void updateNotifiedFlagAndMaybePost(Team team, ResourceLocation gaugeId, GaugeDefinition definition, CompoundTag gaugeTag) {
        GaugeImpl gauge = new GaugeImpl(gaugeTag, definition);
        boolean reached = gauge.isThresholdReached();
        boolean alreadyNotified = gaugeTag.getBoolean(GaugeImpl.NOTIFIED_KEY);

        // The flag is stored before posting, so a listener that calls back into the API already
        // sees the gauge as notified.
        if (reached && !alreadyNotified) {
            gaugeTag.putBoolean(GaugeImpl.NOTIFIED_KEY, true);
            team.markDirty();
            MinecraftForge.EVENT_BUS.post(new GaugeThresholdReachedEvent(team, gaugeId, gauge.getContributedSources()));
        } else if (!reached && alreadyNotified) {
            gaugeTag.putBoolean(GaugeImpl.NOTIFIED_KEY, false);
            team.markDirty();
            MinecraftForge.EVENT_BUS.post(new GaugeThresholdClearedEvent(team, gaugeId));
        } else {
            team.markDirty();
        }
    }

    /**
     * Throws for unregistered ids before any team data is read or changed.
     */
    private GaugeDefinition requireDefinition(ResourceLocation gaugeId) {
        GaugeDefinition definition = definitions.get(gaugeId);
        if (definition == null) {
            throw new IllegalArgumentException("Unknown Confluence gauge: " + gaugeId + " (register it first via ConfluenceAPI#registerGauge)");
        }
        return definition;
    }

    /**
     * Returns the live compound for an existing gauge. For a missing gauge it returns a new
     * compound, which is attached to the team data only when create is true.
     */
    private CompoundTag gaugeTag(Team team, ResourceLocation gaugeId, boolean create) {
        CompoundTag extraData = team.getExtraData();
        boolean hadRoot = extraData.contains(ROOT_KEY);
        CompoundTag root = extraData.getCompound(ROOT_KEY);
        String key = gaugeId.toString();
        boolean hadGauge = root.contains(key);
        CompoundTag gaugeTag = root.getCompound(key);

        // Missing tags come back detached; attach them only when asked to create
        if (create && (!hadRoot || !hadGauge)) {
            // Putting the root back also attaches it in the case where the root itself was missing
            // and came back as a new detached compound.
            root.put(key, gaugeTag);
            extraData.put(ROOT_KEY, root);
        }
        return gaugeTag;
    }
}
