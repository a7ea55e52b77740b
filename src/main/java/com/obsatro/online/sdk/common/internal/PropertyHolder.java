/*
 * Keeps integer properties in a Store supplied by subclasses, keyed by this holder, and reads them
 * back as single values or as a new PropertySet.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class PropertyHolder extends AbstractTimedCounter {

    /**
     * With entryShard 10 and three properties, the super argument is 10 + 3 * 4 + 1 = 23; null or
     * empty properties give 10.
     */
    public PropertyHolder(int entryShard, PropertySet properties) {
        // Each property takes four slots, plus one extra slot when any are present.
        super(entryShard + (properties != null && !properties.isEmpty() ? properties.size() * 4 + 1 : 0));

        // getPropertyStore runs here, before subclass fields are set, so it must not rely on them;
        // any failure is logged and construction still succeeds.
        try {
            if (properties != null && !properties.isEmpty()) {
                properties.validateRanges();
                this.getPropertyStore().putAll(this, properties.toMap());
            }
        } catch (Exception e) {
            Log2.exception("error in properties processing", e);
        }
    }

    abstract protected Store getPropertyStore();

    public Integer getProperty(int key, Integer default_value) {
        return this.getPropertyStore().getOrDefault(this, key, default_value);
    }

    public int getIntProperty(int key) {
        // An absent key reads as 0, so use hasProperty to tell a stored 0 from a missing key.
        return this.getProperty(key, 0);
    }

    public boolean hasProperty(int key) {
        return this.getPropertyStore().containsKey(this, key);
    }

    public PropertySet getProperties() {
        return new PropertySet(this.getPropertyStore().toMap(this));
    }

    protected void applyCoordinate(final CoordinateAccessor param, GeoPoint value) {
        param.writePoint(this, value);
    }

    protected void applyIntTo(final IntProperty v, int key) {
        v.write(this, key);
    }

    protected void applyValueTo(final IntegerSlot param, int key) {
        param.writeValue(this, key);
    }


}
