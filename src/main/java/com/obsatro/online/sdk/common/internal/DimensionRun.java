/*
 * Places a guideline's position node in the dependency graph and computes its value. setup makes
 * the node depend on one edge of the parent along the guideline's orientation: a fixed offset from
 * the start, a negated offset from the end, or, when neither offset is set, an anchored link to
 * the end. It also registers the guideline's own start and end nodes as dependents. apply resolves
 * the node to the first parent's value scaled by the guideline percentage, so setup must run
 * before apply. commit writes the resolved value back to the guideline.
 */
package com.obsatro.online.sdk.common.internal;

class DimensionRun extends ConstraintRule {
    DimensionRun(LinkedNode anchor) {
        super(anchor);
        // Both axes are initialised here, whichever orientation the guideline has.
        anchor.horizontal.init();
        anchor.vertical.init();
        this.orientation = ((Guideline) anchor).getOrientation();
    }

    private void link(DependencyNode node) {
        this.node.dependents.add(node);
        node.parents.add(this.node);
    }

    @Override
    public void apply(ConstraintSystem solver) {
        if (!this.node.valid) return;
        if (this.node.resolved) return;
        final DependencyNode dimensionNode = (DependencyNode) this.node.parents.get(0);
        final Guideline g = (Guideline) guideline;
        // Rounds half up for non-negative values: a parent value of 201 at percent 0.5 gives 100.5
        // + 0.5 = 101 after the int cast.
        final int value = (int) (dimensionNode.value * g.getPercent() + 0.5f);
        this.node.resolve(value);
    }

    @Override
    void setup() {
        final Guideline g = (Guideline) guideline;
        final int bias = g.getBeginOffset();
        final int preciseBias = g.getEndOffset();
        g.getPercent();
        // Orientation 1 uses the parent's horizontal nodes and the start position in commit; any
        // other value uses vertical nodes and the end position.
        if (g.getOrientation() == 1) {
            // -1 means the offset is unset; the begin offset wins when both are set.
            if (bias != -1) {
                this.node.parents.add(this.guideline.parent.horizontal.start);
                this.guideline.parent.horizontal.start.dependents.add(this.node);
                this.node.offset = bias;
            } else if (preciseBias != -1) {
                this.node.parents.add(this.guideline.parent.horizontal.end);
                this.guideline.parent.horizontal.end.dependents.add(this.node);
                this.node.offset = -preciseBias;
            } else {
                this.node.anchored = true;
                this.node.parents.add(this.guideline.parent.horizontal.end);
                this.guideline.parent.horizontal.end.dependents.add(this.node);
            }
            link(this.guideline.horizontal.start);
            link(this.guideline.horizontal.end);
        } else {
            if (bias != -1) {
                this.node.parents.add(this.guideline.parent.vertical.start);
                this.guideline.parent.vertical.start.dependents.add(this.node);
                this.node.offset = bias;
            } else if (preciseBias != -1) {
                this.node.parents.add(this.guideline.parent.vertical.end);
                this.guideline.parent.vertical.end.dependents.add(this.node);
                this.node.offset = -preciseBias;
            } else {
                this.node.anchored = true;
                this.node.parents.add(this.guideline.parent.vertical.end);
                this.guideline.parent.vertical.end.dependents.add(this.node);
            }
            link(this.guideline.vertical.start);
            link(this.guideline.vertical.end);
        }
    }

    @Override
    public void commit() {
        if (((Guideline) guideline).getOrientation() == 1) {
            ((Guideline) guideline).setStartPosition(this.node.value);
        } else {
            ((Guideline) guideline).setEndPosition(this.node.value);
        }
    }

    @Override
    void resolve() {
        this.node.update();
    }

    @Override
    boolean canSkip() {
        return false;
    }
}
