/*
 * Node record stored in a fixed-size ByteStore. Static descriptors for hops, node id, time, weight
 * and depth are each laid out in the shared layout, and headerSize, read after them, sizes every
 * instance. Nodes order ascending by score, which is weight plus getBonus; getBonus is 0 here and
 * can be overridden. Time is range-checked on both read and write: a value below 1504794663 is
 * logged and then rejected with IllegalArgumentException.
 */
package com.obsatro.online.sdk.common.internal;

public class TimedNode extends ByteStore implements Comparable {
    protected static final Context2 layout = new Context2();
    private static final IntProperty hops = new IntProperty(layout);
    private static final IntProperty nodeId = new IntProperty(layout);
    private static final SelectionHelper time = new SelectionHelper(layout);
    private static final DoubleField weight = new DoubleField(layout, 1000.0D);
    private static final DoubleField fallbackWeight = null;
    private static final IntProperty depth = new IntProperty(layout);
    /**
     * Must stay after every descriptor above. Static initializers run in order, so a descriptor
     * declared after this line would not be counted in the size.
     */
    private static int headerSize = (Integer)layout.getSize();

    /**
     * Stores the node's id and a very large weight, so under ascending order this node sorts after
     * nodes with smaller scores.
     */
    public TimedNode(Node node) {
        super(headerSize);
        nodeId.write(this, node.getId());
        this.setWeight(9.223372036854776E15D);
    }

    /**
     * Double.compare orders NaN above every other value and -0.0 below 0.0, which keeps the
     * ordering consistent for such scores.
     */
    public int compareScores(TimedNode other) {
        return Double.compare(this.getScore(), other.getScore());
    }

    public double getBonus() {
        return 0.0D;
    }

    public double getScore() {
        return this.getWeight() + this.getBonus();
    }

    public int getHops() {
        return hops.read(this);
    }

    public double getWeight() {
        return weight.read(this);
    }

    public int getNodeId() {
        return nodeId.read(this);
    }

    public int getDepth() {
        return depth.read(this);
    }

    public int getTime() {
        // Reads the stored value and applies the same lower bound that setTime enforces.
        int timeValue = time.getPosition(this);
        if (timeValue < 1504794663) {
            Log2.error("time of node " + this.getNodeId() + " is far in the past: " + timeValue);
            throw new IllegalArgumentException("time of node " + this.getNodeId() + " is far in the past: " + timeValue);
        } else {
            return timeValue;
        }
    }

    public void setHops(int value) {
        hops.write(this, value);
    }

    public void setWeight(double value) {
        weight.write(this, value);
    }

    public void setDepth(int value) {
        depth.write(this, value);
    }

    public void setTime(int value) {
        if (value < 1504794663) {
            Log2.error("time of node " + this.getNodeId() + " is far in the past: " + value);
            throw new IllegalArgumentException("time of node " + this.getNodeId() + " is far in the past: " + value);
        } else {
            time.setPosition(this, value);
        }
    }

    @Override
    public int compareTo(Object other) {
        return this.compareScores((TimedNode)other);
    }
}
