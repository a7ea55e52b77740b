/*
 * Collects child nodes passed to handleResult into a growable array, in arrival order, and lets
 * callers walk them or read an index from them. visitChildren first visits every direct child,
 * then recurses into each one through NodeUtils. reset empties the array but keeps its current
 * capacity.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ContainerNode extends LinkedNode implements NodeContainer {
    public LinkedNode[] children = new LinkedNode[4];
    public int childCount = 0;

    public void visitChildren(ArrayList ranges, int depth, NodeVisitor visitor) {
        for (int i = 0; i < this.childCount; i++) {
            visitor.visit(this.children[i]);
        }
        for (int i2 = 0; i2 < this.childCount; i2++) {
            NodeUtils.visitRecursive(this.children[i2], depth, ranges, visitor);
        }
    }

    /**
     * Mode 0 returns the first child's firstIndex that is not -1, and mode 1 the first secondIndex
     * that is not -1. Any other mode, or no child with a set index, gives -1.
     */
    public int findIndex(int mode) {
        for (int i = 0; i < this.childCount; i++) {
            LinkedNode child = this.children[i];
            if (mode == 0 && child.firstIndex != -1) {
                return child.firstIndex;
            }
            if (mode == 1 && child.secondIndex != -1) {
                return child.secondIndex;
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        this.childCount = 0;
        Arrays.fill(this.children, null);
    }

    @Override
    public void handleResult(LinkedNode node) {
        // A null node, or the container itself, is ignored, so the container never lists itself as
        // a child.
        if (node != this && node != null) {
            // The array doubles when it is full, so with the starting 4 slots the fifth child
            // grows it to 8.
            if (this.childCount + 1 > this.children.length) {
                this.children = Arrays.copyOf(this.children, this.children.length * 2);
            }
            LinkedNode[] linkedNodeArr = this.children;
            int i = this.childCount;
            linkedNodeArr[i] = node;
            this.childCount = i + 1;
        }
    }

    @Override
    public void handleEvent(Visitor visitor) {
    }
}
