/*
 * Immutable settings for one kind of gauge, built with a fluent Builder that fixes the id at
 * creation and lets the threshold, minimum distinct sources and daily decay be set in any order.
 * build() only copies the builder's fields into a new definition. register() builds the definition
 * and also adds it to the API's registry, which keys definitions by id.
 */
package fr.selvatec.confluencelib.api;

import net.minecraft.resources.ResourceLocation;

public final class GaugeDefinition {

    private final ResourceLocation id;
    private final float threshold;
    private final int minDistinctSources;
    private final float decayPerDay;

    private GaugeDefinition(Builder builder) {
        this.id = builder.id;
        this.threshold = builder.threshold;
        this.minDistinctSources = builder.minDistinctSources;
        this.decayPerDay = builder.decayPerDay;
    }

    public ResourceLocation getId() {
        return id;
    }

    public float getThreshold() {
        return threshold;
    }

    public int getMinDistinctSources() {
        return minDistinctSources;
    }

    public float getDecayPerDay() {
        return decayPerDay;
    }

    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    public static final class Builder {

        private final ResourceLocation id;
        /**
         * With these defaults (threshold 0, one required source), the first contribution of any
         * non-negative amount reaches the threshold, because a level of 0 already meets 0.
         */
        private float threshold = 0;
        private int minDistinctSources = 1;
        /**
         * With decay left at 0, DecayTicker skips this gauge entirely.
         */
        private float decayPerDay = 0;

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder minDistinctSources(int minDistinctSources) {
            this.minDistinctSources = minDistinctSources;
            return this;
        }

        public Builder decayPerDay(float decayPerDay) {
            this.decayPerDay = decayPerDay;
            return this;
        }

        public GaugeDefinition build() {
            return new GaugeDefinition(this);
        }

        /**
         * Registering a second definition with the same id replaces the earlier one in the
         * registry.
         */
        public GaugeDefinition register() {
            GaugeDefinition definition = build();
            ConfluenceAPI.get().registerGauge(definition);
            return definition;
        }
    }
}
