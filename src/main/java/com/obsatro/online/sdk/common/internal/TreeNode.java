/*
 * Spatial tree over SpatialItems that splits large lists into the quadrants of their common
 * bounds. The constructor picks the node kind: an empty list gives a node with neither items nor
 * children, up to four items give a leaf, and more are partitioned. Each non-empty quadrant then
 * becomes a child TreeNode built the same way, so a node holds items or children but never both.
 * Bounds come from the items or from the union of the child bounds, and toBytes writes the tree
 * depth first in that same shape.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode extends BaseEntity implements SpatialItem {
    private final Bounds bounds;
    /**
     * Set only on inner nodes; null marks a leaf or an empty node.
     */
    private final ObjectList children;
    private final SpatialItemList items;

    public TreeNode(List list) {
        this(new SpatialItemList(list));
    }

    @Override
    public int getId() {
        // Every node reports id 0, unlike the items, whose own getId values toBytes writes.
        return 0;
    }

    public byte[] toBytes() {
        ByteAccumulator out = new ByteAccumulator(1000);
        // getBounds() never returns null, so an empty node writes a default Bounds.
        out.writePair(getBounds().min.latitude, getBounds().min.longitude);
        out.writePair(getBounds().max.latitude, getBounds().max.longitude);
        ObjectList children = this.children;
        int i = 0;
        // Each node writes its min pair, its max pair, then its child count, which is 0 for a
        // leaf. Inner nodes then write each child's bytes in order, a whole subtree before the
        // next sibling. Leaves write the item count and then, for each item, its min pair, max
        // pair and id.
        out.writeInt(children == null ? 0 : children.size());
        if (this.children != null) {
            while (i < this.children.size()) {
                out.writeBytes(((TreeNode) this.children.get(i)).toBytes());
                i++;
            }
        } else {
            out.writeInt(this.items.size());
            Iterator<SpatialItem> it = ((Iterable<SpatialItem>) this.items).iterator();
            while (it.hasNext()) {
                SpatialItem item = it.next();
                Bounds itemBounds = item.getBounds();
                out.writePair(itemBounds.min.latitude, itemBounds.min.longitude);
                out.writePair(itemBounds.max.latitude, itemBounds.max.longitude);
                out.writeInt(item.getId());
            }
        }
        return out.toByteArray();
    }

    /**
     * Union of the child bounds, starting from a default Bounds. It needs children to be
     * non-null, so it applies to inner nodes only.
     */
    public Bounds computeBounds() {
        Bounds bounds = new Bounds();
        Iterator<TreeNode> it = ((Iterable<TreeNode>) this.children).iterator();
        while (it.hasNext()) {
            bounds = bounds.extend(it.next().getBounds());
        }
        return bounds;
    }

    public int size() {
        ObjectList children = this.children;
        // A leaf counts its items directly, while an inner node sums its children recursively.
        if (children == null) {
            return this.items.size();
        }
        int i = 0;
        Iterator<TreeNode> it = ((Iterable<TreeNode>) children).iterator();
        while (it.hasNext()) {
            i += it.next().size();
        }
        return i;
    }

    private ObjectList buildChildren(ObjectList groups) {
        ArrayList arrayList = new ArrayList();
        Iterator<SpatialItemList> it = ((Iterable<SpatialItemList>) groups).iterator();
        while (it.hasNext()) {
            SpatialItemList next = it.next();
            // Skips empty groups, so every child built here holds at least one item.
            if (!next.isEmpty()) {
                arrayList.add(new TreeNode(next));
            }
        }
        return new ObjectList(arrayList);
    }

    /** Splits the items into the quadrants of their common bounds; empty quadrants are left out. */
    private ObjectList partition(SpatialItemList itemList) {
        // One list per quadrant, kept in the fixed order first to fourth.
        SpatialItemList firstGroup = new SpatialItemList();
        SpatialItemList secondGroup = new SpatialItemList();
        SpatialItemList thirdGroup = new SpatialItemList();
        SpatialItemList fourthGroup = new SpatialItemList();
        TileSourceBase quadrants = new ConfigurableTileSource(itemList.getBounds());
        for (SpatialItem item : (Iterable<SpatialItem>) itemList) {
            Bounds itemBounds = item.getBounds();
            // An item goes to the first quadrant that fully contains it, so items on a shared edge
            // go to the earlier quadrant. An item that no single quadrant contains is logged and
            // the whole list is returned as one group, so it stays together in a leaf.
            if (((Bounds) quadrants.first).contains(itemBounds)) {
                firstGroup.addItem(item);
            } else if (((Bounds) quadrants.second).contains(itemBounds)) {
                secondGroup.addItem(item);
            } else if (((Bounds) quadrants.third).contains(itemBounds)) {
                thirdGroup.addItem(item);
            } else if (((Bounds) quadrants.fourth).contains(itemBounds)) {
                fourthGroup.addItem(item);
            } else {
                Log2.error("not placed: " + item);
                ArrayList whole = new ArrayList();
                whole.add(itemList);
                return new ObjectList(whole);
            }
        }
        // Only non-empty groups are returned, so a result of size 1 means every item fell into one
        // quadrant or the split gave up.
        ArrayList arrayList = new ArrayList();
        if (!firstGroup.isEmpty()) {
            arrayList.add(firstGroup);
        }
        if (!secondGroup.isEmpty()) {
            arrayList.add(secondGroup);
        }
        if (!thirdGroup.isEmpty()) {
            arrayList.add(thirdGroup);
        }
        if (!fourthGroup.isEmpty()) {
            arrayList.add(fourthGroup);
        }
        return new ObjectList(arrayList);
    }

    private int countItems(ObjectList nodes) {
        Iterator<TreeNode> it = ((Iterable<TreeNode>) nodes).iterator();
        int i = 0;
        while (it.hasNext()) {
            i += it.next().size();
        }
        return i;
    }

    @Override
    public Bounds getBounds() {
        Bounds bounds = this.bounds;
        // Never null: an empty node reports a fresh default Bounds.
        return bounds == null ? new Bounds() : bounds;
    }

    public TreeNode(SpatialItemList itemList) {
        Bounds bounds;
        int size = itemList.size();
        ObjectList partition = null;
        // Empty input gives a node with no content, for which getBounds reports a default Bounds.
        if (size == 0) {
            this.items = null;
            this.children = null;
            bounds = null;
        } else if (size > 4) {
            partition = partition(itemList);
            // A single group, whether the items share one quadrant or one item fit none, ends the
            // split. This leaf keeps the group even with more than four items, and no deeper level
            // is tried.
            if (partition.size() == 1) {
                SpatialItemList single = (SpatialItemList) partition.get(0);
                this.items = single;
                this.children = null;
                bounds = single.getBounds();
            } else {
                this.items = null;
                this.children = buildChildren(partition);
                // computeBounds reads this.children, so it must run after children is assigned.
                bounds = computeBounds();
                // The children hold fewer items than the input only if some were lost during the
                // split; this is logged, not thrown.
                if (itemList.size() > countItems(this.children)) {
                    Log2.debugDump("size should be at least " + itemList.size() + ", but is " + countItems(this.children));
                }
            }
        } else {
            // Up to four items stay in a leaf, which keeps the caller's list reference rather than
            // a copy.
            this.items = itemList;
            this.children = null;
            bounds = itemList.getBounds();
        }
        this.bounds = bounds;
    }
}
