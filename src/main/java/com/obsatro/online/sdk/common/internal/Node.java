package com.obsatro.online.sdk.common.internal;

import java.util.Arrays;

/**
 * A graph node: an id, a coordinate and the ids of the arcs it links to, stored through
 * field accessors and decodable from a blob.
 */
public class Node extends AbstractTimedCounter implements ObjectFactory {

    /**
     * All nodes share these static accessors and the decoder, so the field layout is fixed per
     * class.
     */
    private static final Context2 schema = new Context2(initialClockValue);

    private static final IntProperty idAccessor = new IntProperty(schema);
    private static final CoordinateAccessor coordinateAccessor = new CoordinateAccessor(schema);
    private static final ArcAccessor arcAccessor = new ArcAccessor(schema);
    private static final int baseSize = schema.getSize();
    private static final CoordinateReader decoder = new CoordinateReader();
    // reused buffer for the arc ids of the node being decoded
    private static final int[] arcBuffer = new int[100];

    /**
     * The arc length is recorded before any arc is written. A null incomingArcs gives a node with
     * no arcs.
     */
    public Node(int id, double xCoord, double yCoord, int[] incomingArcs) {
        super(baseSize);
        arcAccessor.setLength(this, incomingArcs == null ? 0 : incomingArcs.length);
        coordinateAccessor.writeCoordinates(this, xCoord, yCoord);
        idAccessor.write(this, id);
        if (incomingArcs != null) {
            for (int i = 0; i < incomingArcs.length; i++) {
                arcAccessor.writeArc(this, i, incomingArcs[i]);
            }
        }
    }

    /**
     * Synchronized because decoder and arcBuffer are static and shared. Concurrent decodes would
     * overwrite each other's position and arc ids. A null blob is logged and yields null.
     */
    public static synchronized Node decode(int key, byte[] blob) {
        if (blob == null) {
            Log2.warn("blob is null for id:" + key);
            return null;
        }

        decoder.setData(blob);

        return decodeNode(key);
    }

    /**
     * @param nodeId id of the node
     * @return Node
     */
    private static Node decodeNode(int nodeId) {
        CoordinateReader xyDecoder = decoder;
        if (xyDecoder == null) {
            Log2.error("decoder is null for id:" + nodeId);

            return null;
        }

        double x = xyDecoder.readDouble();
        double y = xyDecoder.readDouble();

        byte arcCount = xyDecoder.readArcCount();
        // arcCount is a byte, so it can reach 127. Negative counts or counts above the 100-slot
        // buffer give null instead of writing past arcBuffer.
        if (arcCount < 0 || arcCount > arcBuffer.length) {
            Log2.error("invalid arc count " + arcCount + " for id:" + nodeId);

            return null;
        }
        for (int u = 0; u < arcCount; u++) {
            arcBuffer[u] = xyDecoder.readArc();
            // Each arc read is followed by an advance to the next arc entry.
            xyDecoder.advance(); // "next arc"
        }
        // Only the filled part of the shared buffer is copied, so the node keeps no reference to
        // arcBuffer.
        return new Node(nodeId, x, y, Arrays.copyOf(arcBuffer, arcCount));
    }

    /**
     * Compare two geolocations, return the one nearer given reference geolocation
     *
     * @param gpc               reference geolocation for comparing
     * @param l one of two geolocation to compare
     * @param r one of two geolocation to be compared
     * @return the one has smaller distance compared to reference geolocation
     */
    public static Node nearer(GeoPoint gpc, Node l, Node r) {
        // Compares squared distances. Ties return r, and neither node may be null.
        return GeometryUtils.squaredDistance(gpc, l.getConfig()) < GeometryUtils.squaredDistance(gpc, r.getConfig()) ? l : r;
    }

    /**
     * Returns the node nearer to the reference geolocation; if one node is null, the other.
     *
     * @param gpc reference geolocation for comparing
     * @param l   node to compare
     * @param r   another node to be compared
     * @return near node.
     */
    public static Node nearerTo(Node l, Node r, GeoPoint gpc) {
        // If both nodes are null, the result is null. Ties return r.
        if (l == null) {
            return r;
        } else if (r == null) {
            return l;
        } else {
            return l.getConfig().distanceSquaredTo(gpc) < r.getConfig().distanceSquaredTo(gpc) ? l
                : r;
        }
    }

    @Override public int getHashBase() {
        return getId();
    }

    /**
     * The node's number in the map's plannodes table.
     */
    public int getId() {
        return idAccessor.read(this);
    }

    /**
     * The node's position.
     */
    public GeoPoint getPoint() {
        return getConfig();
    }

    @Override public DistanceBearing createSession(GeoPoint geoPoint) {
        return getConfig().createSession(geoPoint);
    }

    /**
     * The blob decode reads: x and y, the arc count as one byte, then each arc id.
     */
    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator();
        out.writePair(coordinateAccessor.readX(this), coordinateAccessor.readY(this));
        int[] arcs = getArcs();
        out.write(arcs.length);
        for (int arc : arcs) {
            out.writeInt(arc);
        }
        return out.toBytes();
    }

    @Override public GeoPoint getConfig() {
        return new GeoPoint(coordinateAccessor.readX(this), coordinateAccessor.readY(this));
    }

    public int arcAt(int index) {
        int noOfArcs = getArcCount();
        // Indexes are checked against the stored arc count, not against any buffer size.
        if (index < 0 || index >= noOfArcs) {
            throw new IllegalArgumentException(
                "index out of range: 0.." + noOfArcs + ": " + index);
        }
        return (int)arcAccessor.readArc(this, index);
    }

    public int[] getArcs() {
        int[] arcs = new int[getArcCount()];
        for (int i = 0; i < arcs.length; i++) {
            arcs[i] = arcAt(i);
        }
        return arcs;
    }

    public int getArcCount() {
        return arcAccessor.readLength(this);
    }

    @Override public String describe() {
        return "Node " + getHashBase() + " at " + getConfig().toText() + ", linking to arcs "
            + ArrayFormatter.formatInts(getArcs());
    }

    /**
     * Nodes with the same id are equal, whatever their coordinates or arcs.
     */
    @Override public boolean equals(Object that) {
        return that instanceof Node && getHashBase() == ((Node)that).getHashBase();
    }
}
