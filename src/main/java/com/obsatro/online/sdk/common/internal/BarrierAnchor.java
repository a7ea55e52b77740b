/*
 * Places a barrier inside a dependency graph. resolveTargets links the barrier's node to the start
 * or end node of each referenced widget on the barrier's side, and links the barrier's own start
 * and end nodes as its dependents. applyBarrierSize then sets the node's value from the smallest
 * or largest dependency value plus the barrier margin. applyMargins copies that value back onto
 * the anchor as a horizontal or vertical margin. The dependencies list filled by resolveTargets is
 * what applyBarrierSize scans, so it must be filled first.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

/**
 * Anchor for a {@link Barrier}.
 */
class BarrierAnchor extends ConstraintRule {

    BarrierAnchor(final LinkedNode anchor) {
        super(anchor);
    }

    /**
     * Adds the edge on both sides so the graph stays symmetric: the given node becomes a dependent
     * of this node, and this node becomes one of its dependencies.
     */
    private void linkAnchor(final DependencyNode node) {
        this.node.dependents.add(node);
        node.dependencies.add(this.node);
    }

    @Override
    boolean isSupported() {
        return false;
    }

    @Override
    public void applyBarrierSize(final Solver solver) {
        final Barrier barrier = (Barrier) this.anchor;
        final int direction = barrier.getDirection();
        int size = 0;
        int min = -1;
        // One pass finds both the smallest and the largest value; min uses -1 to mean "not yet
        // set", so with no dependencies min stays -1 and size stays 0.
        for (final DependencyNode dep : (List<DependencyNode>) this.node.dependencies) {
            final int barrierDependent = dep.value;
            if (min == -1 || barrierDependent < min) {
                min = barrierDependent;
            }
            if (size < barrierDependent) {
                size = barrierDependent;
            }
        }
        // Directions 0 (left) and 2 (top) follow the smallest dependency value
        if (direction == 0 || direction == 2) {
            // For example, dependency values 40 and 120 with margin 8 give 48 here, and 128 in the
            // else branch for right or bottom.
            this.node.setValue(min + barrier.getMargin());
        } else {
            this.node.setValue(size + barrier.getMargin());
        }
    }

    @Override
    public void applyMargins() {
        // Only barrier anchors get a margin; the node value computed by applyBarrierSize becomes
        // the horizontal margin for left and right barriers and the vertical margin for top and
        // bottom ones.
        if (this.anchor instanceof Barrier) {
            final Barrier barrier = (Barrier) this.anchor;
            final int direction = barrier.getDirection();
            // Directions 0 (left) and 1 (right) are horizontal
            if (direction == 0 || direction == 1) {
                this.anchor.setHorizontalMargin(this.node.value);
            } else {
                this.anchor.setVerticalMargin(this.node.value);
            }
        }
    }

    @Override
    void resolveTargets() {
        // The node is marked resolved and given a side before any links are added; anchors that
        // are not barriers are left untouched.
        if (this.anchor instanceof Barrier) {
            this.node.resolved = true;
            final Barrier barrier = (Barrier) this.anchor;
            final int direction = barrier.getDirection();
            final boolean allowsGoneWidget = barrier.allowsGone();
            // Visibility 8 means gone
            switch (direction) {
                // A direction other than 0 to 3 matches no case, leaving the node marked resolved
                // with its side unchanged and no links added.
                case 0: // left
                    this.node.side = DependencyNode.Side.LEFT;
                    // Only the first referenceCount entries of references are read; each kept
                    // widget's start node gains this node as a dependent, and this node records it
                    // as a dependency so that applyBarrierSize reads its value.
                    for (int i = 0; i < barrier.referenceCount; i++) {
                        final LinkedNode dep = barrier.references[i];
                        if (allowsGoneWidget || dep.getVisibility() != 8) {
                            final DependencyNode target = dep.horizontal.start;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                    }
                    // The barrier's own horizontal start and end become dependents of this node.
                    linkAnchor(this.anchor.horizontal.start);
                    linkAnchor(this.anchor.horizontal.end);
                    break;
                // Top works like left, but on the vertical start nodes and the barrier's vertical
                // start and end.
                case 2: // top
                    this.node.side = DependencyNode.Side.TOP;
                    for (int i = 0; i < barrier.referenceCount; i++) {
                        final LinkedNode dep = barrier.references[i];
                        if (allowsGoneWidget || dep.getVisibility() != 8) {
                            final DependencyNode target = dep.vertical.start;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                    }
                    linkAnchor(this.anchor.vertical.start);
                    linkAnchor(this.anchor.vertical.end);
                    break;
                // Right links each widget's horizontal end rather than its start, and
                // applyBarrierSize takes the largest value for it.
                case 1: // right
                    this.node.side = DependencyNode.Side.RIGHT;
                    for (int i = 0; i < barrier.referenceCount; i++) {
                        final LinkedNode dep = barrier.references[i];
                        if (allowsGoneWidget || dep.getVisibility() != 8) {
                            final DependencyNode target = dep.horizontal.end;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                    }
                    linkAnchor(this.anchor.horizontal.start);
                    linkAnchor(this.anchor.horizontal.end);
                    break;
                // Bottom uses each widget's vertical end, the vertical counterpart of right.
                case 3: // bottom
                    this.node.side = DependencyNode.Side.BOTTOM;
                    for (int i = 0; i < barrier.referenceCount; i++) {
                        final LinkedNode dep = barrier.references[i];
                        if (allowsGoneWidget || dep.getVisibility() != 8) {
                            final DependencyNode target = dep.vertical.end;
                            target.dependents.add(this.node);
                            this.node.dependencies.add(target);
                        }
                    }
                    linkAnchor(this.anchor.vertical.start);
                    linkAnchor(this.anchor.vertical.end);
                    break;
            }
        }
    }

    @Override
    void reset() {
        this.solution = null;
        this.node.resolve();
    }
}
