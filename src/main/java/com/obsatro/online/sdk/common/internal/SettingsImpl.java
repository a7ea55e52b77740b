/*
 * Holds one Settings value set (id, optional level, bounds, timestamp, expiry and a map), built by
 * the nested Builder, whose setters collect values one at a time. build() checks that every
 * required value has been set, then passes them all to the private constructor; the getters only
 * return the stored fields. The builder and the built instance share the same map object, so
 * getMutableMap and getMap return that one map.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * Settings holding its values; built through Builder.
 */
final class SettingsImpl extends Settings {
    private final String id;
    /**
     * May be null, because build() does not require it.
     */
    private final Integer level;
    private final EventMetadata bounds;
    private final long timestamp;
    private final long expiry;
    private final java.util.Map map;

    private SettingsImpl(String id, Integer level, EventMetadata bounds, long timestamp, long expiry, java.util.Map map) {
        this.id = id;
        this.level = level;
        this.bounds = bounds;
        this.timestamp = timestamp;
        this.expiry = expiry;
        this.map = map;
    }

    @Override
    protected java.util.Map getMap() {
        return map;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Integer getLevel() {
        return level;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public EventMetadata getBounds() {
        return bounds;
    }

    @Override
    public long getExpiry() {
        return expiry;
    }

    static final class Builder extends Settings.SettingsBuilder {
        private String id;
        private Integer level;
        private EventMetadata bounds;
        /**
         * Boxed so that null means "not set yet"; once set, any value, 0 included, passes build().
         */
        private Long timestamp;
        private Long expiry;
        private java.util.Map map;

        @Override
        protected java.util.Map getMutableMap() {
            // Throws instead of returning null, so setMap must be called before anything asks for
            // the mutable map.
            if (map == null) {
                throw new IllegalStateException("Property \"map\" has not been set");
            }
            return map;
        }

        @Override
        protected Settings.SettingsBuilder setMap(java.util.Map map) {
            if (map == null) {
                throw new NullPointerException("Null map");
            }
            this.map = map;
            return this;
        }

        @Override
        public Settings build() {
            // Each missing name is added after the colon with a leading space; for example, a
            // builder with only id and map set fails with "Missing required properties: bounds
            // timestamp expiry".
            if (id == null || bounds == null || timestamp == null || expiry == null || map == null) {
                throw new IllegalStateException("Missing required properties:" + (id == null ? " id" : "") + (bounds == null ? " bounds" : "") + (timestamp == null ? " timestamp" : "") + (expiry == null ? " expiry" : "") + (map == null ? " map" : ""));
            }
            // The check above ensures timestamp and expiry are non-null, so unboxing them here
            // cannot throw.
            return new SettingsImpl(id, level, bounds, timestamp, expiry, map);
        }

        @Override
        public Settings.SettingsBuilder setId(String id) {
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public Settings.SettingsBuilder setLevel(Integer level) {
            // No null check, since level is the one optional value.
            this.level = level;
            return this;
        }

        @Override
        public Settings.SettingsBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public Settings.SettingsBuilder setBounds(EventMetadata bounds) {
            if (bounds == null) {
                throw new NullPointerException("Null bounds");
            }
            this.bounds = bounds;
            return this;
        }

        @Override
        public Settings.SettingsBuilder setExpiry(long expiry) {
            this.expiry = expiry;
            return this;
        }
    }
}
