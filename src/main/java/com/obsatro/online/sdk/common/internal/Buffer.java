/*
 * Treats a byte array of fixed capacity as a record whose typed fields sit at byte offsets the
 * caller supplies. Each getter and setter passes the array and offset to BinaryCodec. Every setter
 * then calls notifyChanged, which clears the value held by the observer from getObserver. toString
 * fills that same holder through getOrCreate with describe, and both steps lock on the buffer, so
 * a clear cannot fall in the middle of a rebuild. Equality and hashing look only at the raw bytes.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

public abstract class Buffer extends BaseEntity {
    /**
     * Static, not final, and shared by every buffer: reassigning it changes how fixed-point values
     * already stored are read back by getDouble.
     */
    public static double SCALE = BinaryCodec.COORDINATE_SCALE;
    /**
     * Its length comes from the constructor and changes only through grow. Offsets are not
     * range-checked here beyond what BinaryCodec and the array itself enforce.
     */
    protected byte[] data;

    /**
     * Java zero-fills the new array, so a field that was never set reads as zero. A size of 0 or
     * less is rejected before anything is allocated.
     */
    public Buffer(int maxSizeEstimate) {
        if (maxSizeEstimate <= 0) {
            throw new IllegalArgumentException("cannot claim " + maxSizeEstimate + " bytes");
        }
        this.data = new byte[maxSizeEstimate];
    }

    public double getDouble(int position) {
        return ((double) getFixedPoint(position)) / SCALE;
    }

    public short getShort(int position) {
        return BinaryCodec.readInt16(this.data, position);
    }

    public int getInt24(int position) {
        return BinaryCodec.readInt24(this.data, position);
    }

    public int getFixedPoint(int position) {
        return BinaryCodec.readInt32(this.data, position);
    }

    public long getLong(int position) {
        return BinaryCodec.readInt64(this.data, position);
    }

    public byte[] getBytes(int position) {
        return BinaryCodec.readBytes(this.data, position);
    }

    public int getUint16(int position) {
        return BinaryCodec.readUint16(this.data, position);
    }

    public int getUint24(int position) {
        return BinaryCodec.readUint24(this.data, position);
    }

    public long getUint32(int position) {
        return BinaryCodec.readUint32(this.data, position);
    }

    public int getByte(int position) {
        return BinaryCodec.readUint8(this.data, position);
    }

    /**
     * The int cast truncates toward zero, so any fraction finer than 1/SCALE is lost. A product
     * beyond int range clamps to Integer.MAX_VALUE or MIN_VALUE, and NaN stores 0.
     */
    public void setDouble(int position, double value) {
        setFixedPoint(position, (int) (value * SCALE));
    }

    public void setShort(int position, int value) {
        BinaryCodec.writeInt16(this.data, position, value);
        notifyChanged();
    }

    public void setInt24(int position, int value) {
        BinaryCodec.writeInt24(this.data, position, value);
        notifyChanged();
    }

    public void setFixedPoint(int position, int value) {
        BinaryCodec.writeInt32(this.data, position, value);
        notifyChanged();
    }

    public void setLong(int position, long value) {
        BinaryCodec.writeInt64(this.data, position, value);
        notifyChanged();
    }

    public void setBytes(int position, byte[] value) {
        BinaryCodec.writeBytes(this.data, position, value);
        notifyChanged();
    }

    /**
     * y goes at f + 4, straight after the 4-byte fixed-point x, so getDouble(f) and getDouble(f +
     * 4) read the pair back. The two writes notify separately.
     */
    public void setDoublePair(int f, double x, double y) {
        setDouble(f, x);
        setDouble(f + 4, y);
    }

    public void setUint16(int position, int value) {
        BinaryCodec.writeUint16(this.data, position, value);
        notifyChanged();
    }

    public void setUint24(int position, int value) {
        BinaryCodec.writeUint24(this.data, position, value);
        notifyChanged();
    }

    public void setUint32(int position, long value) {
        BinaryCodec.writeUint32(this.data, position, value);
        notifyChanged();
    }

    public void setByte(int position, int value) {
        BinaryCodec.writeUint8(this.data, position, value);
        notifyChanged();
    }

    /**
     * Reports capacity, the full array length, not how many bytes have been written.
     */
    public int size2() {
        return this.data.length;
    }

    /**
     * Added bytes are zero. A negative size drops trailing bytes instead, and one that takes the
     * length below zero makes Arrays.copyOf throw NegativeArraySizeException.
     */
    protected void grow(int size) {
        if (size != 0) {
            byte[] oldData = this.data;
            this.data = Arrays.copyOf(oldData, oldData.length + size);
        }
    }

    /**
     * Clearing after each write makes the next toString call rebuild its text. The lock on this is
     * the same one toString holds.
     */
    private void notifyChanged() {
        synchronized (this) {
            LazyValueHolder obs = getObserver();
            if (obs != null) {
                obs.clear();
            }
        }
    }

    /**
     * The text toString shows: the record type and size. Subclasses describe their fields.
     */
    protected String describe() {
        return getClass().getSimpleName() + "[" + data.length + " bytes]";
    }

    /**
     * With the base null, toString calls describe every time and setters have nothing to clear.
     * Caching works only when a subclass returns a holder here.
     */
    protected DefaultSupport getObserver() {
        return null;
    }

    /**
     * Compares length and bytes only, so two buffers of different subclasses with identical bytes
     * are equal. hashCode below uses the same array, which keeps the two consistent.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Buffer)) {
            return false;
        }
        Buffer other = (Buffer) obj;
        return Arrays.equals(this.data, other.data);
    }

    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public String toString() {
        synchronized (this) {
            LazyValueHolder obs = getObserver();
            if (obs != null) {
                return (String) obs.getOrCreate(new ValueProvider2() {
                    public String getValue() {
                        return Buffer.this.describe();
                    }
                });
            }
            return describe();
        }
    }
}
