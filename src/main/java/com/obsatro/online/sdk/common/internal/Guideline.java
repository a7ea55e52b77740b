/*
 * Models a layout guide line that exposes a single anchor on its parent. The line is horizontal by
 * default and vertical when orientation is 1. It is placed at a fixed offset from the parent's
 * start edge, at a fixed offset from the end edge, or at a fraction of the parent. The setters
 * keep at most one of percent, beginOffset and endOffset active and mark the others with -1.
 * addToSolver turns the active mode into LinearSystem constraints. resolveContent later reads the
 * solved position back and stretches the guide across the parent as a zero-thickness line.
 */
package com.obsatro.online.sdk.common.internal;

public class Guideline extends LinkedNode
{
    /**
     * -1 marks an unused mode; after any setter call, at most one of these three holds a real
     * value.
     */
    protected float percent = -1.0f;
    protected int beginOffset = -1;
    protected int endOffset = -1;
    protected boolean enabled = true;
    /**
     * Starts as the horizontal anchor to match the default orientation 0.
     */
    private Anchor anchor = horizontalAnchor;
    private int orientation = 0;
    private int reserved = 0;
    /**
     * Set by setAnchorMargin so that the next addToSolver fixes the anchor to its margin instead
     * of applying offset or percent. addToSolver clears it again.
     */
    private boolean needsRecalc;

    /**
     * Replaces the inherited anchors with this single anchor, in anchorList and in every slot of
     * anchorArray, so lookups through either structure reach the same object.
     */
    public Guideline() {
        anchorList.clear();
        anchorList.add(this.anchor);
        for (int i = 0; i < anchorArray.length; i++) {
            anchorArray[i] = this.anchor;
        }
    }

    public void setGuidePercent(float f) {
        // Values of -1 or below are ignored. A percent clears both offsets: setGuidePercent(0.5f)
        // after setGuideBegin(20) leaves beginOffset at -1.
        if (f > -1.0f) {
            percent = f;
            beginOffset = -1;
            endOffset = -1;
        }
    }

    public void setGuideBegin(int i) {
        // Zero is accepted; a negative value leaves the current mode untouched.
        if (i > -1) {
            percent = -1.0f;
            beginOffset = i;
            endOffset = -1;
        }
    }

    public void setGuideEnd(int i) {
        if (i > -1) {
            percent = -1.0f;
            beginOffset = -1;
            endOffset = i;
        }
    }

    public void setOrientation(int i) {
        // Returns early when nothing changes, so the anchor lists are not rebuilt. Any value other
        // than 1 selects the horizontal anchor.
        if (orientation == i) {
            return;
        }
        orientation = i;
        anchorList.clear();
        if (orientation == 1) {
            anchor = verticalAnchor;
        } else {
            anchor = horizontalAnchor;
        }
        anchorList.add(anchor);
        for (int index = 0; index < anchorArray.length; index++) {
            anchorArray[index] = anchor;
        }
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getBeginOffset() {
        return beginOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public float getPercent() {
        return percent;
    }

    public void setAnchorMargin(int i) {
        // The margin only takes effect in the next addToSolver pass.
        anchor.setMargin(i);
        needsRecalc = true;
    }

    @Override
    public void addToSolver(LinearSystem linearSystem, boolean z) {
        // With no parent, no constraints are added.
        LinkedNode q = (ContainerNode) getParent();
        if (q == null) {
            return;
        }
        Anchor anchor = q.getAnchor(Anchor.Type.LEFT);
        Anchor anchor2 = q.getAnchor(Anchor.Type.RIGHT);
        LinkedNode linkedNode = parentWidget;
        // z2 is true when parentWidget wraps its content along the guide's axis. Extra
        // inequalities then keep the guide between the parent's edges.
        boolean z2 = linkedNode != null && linkedNode.sizeModes[0] == SizeMode.WRAP_CONTENT;
        // A horizontal guide (orientation 0) is measured against the parent's top and bottom
        // anchors. Otherwise the left and right anchors are used.
        if (orientation == 0) {
            anchor = q.getAnchor(Anchor.Type.TOP);
            anchor2 = q.getAnchor(Anchor.Type.BOTTOM);
            LinkedNode linkedNode2 = parentWidget;
            z2 = linkedNode2 != null && linkedNode2.sizeModes[1] == SizeMode.WRAP_CONTENT;
        }
        // After setAnchorMargin, and only while the anchor is connected, the anchor variable is
        // fixed to its margin for this pass. The offset and percent equations are skipped.
        if (needsRecalc && this.anchor.isConnected()) {
            SolverVariable createObjectVariable = linearSystem.createObjectVariable(this.anchor);
            linearSystem.setVariableValue(createObjectVariable, this.anchor.getMargin());
            if (beginOffset != -1) {
                if (z2) {
                    linearSystem.addGreaterThan(linearSystem.createObjectVariable(anchor2), createObjectVariable, 0, 5);
                }
            } else if (endOffset != -1 && z2) {
                SolverVariable createObjectVariable2 = linearSystem.createObjectVariable(anchor2);
                linearSystem.addGreaterThan(createObjectVariable, linearSystem.createObjectVariable(anchor), 0, 5);
                linearSystem.addGreaterThan(createObjectVariable2, createObjectVariable, 0, 5);
            }
            needsRecalc = false;
            return;
        }
        // Begin mode: guide = start edge + beginOffset at strength 8. For example, a top at 0 with
        // beginOffset 40 yields 40.
        if (beginOffset != -1) {
            SolverVariable createObjectVariable3 = linearSystem.createObjectVariable(this.anchor);
            linearSystem.addEquality(createObjectVariable3, linearSystem.createObjectVariable(anchor), beginOffset, 8);
            if (z2) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(anchor2), createObjectVariable3, 0, 5);
            }
        } else if (endOffset != -1) {
            SolverVariable createObjectVariable4 = linearSystem.createObjectVariable(this.anchor);
            SolverVariable createObjectVariable5 = linearSystem.createObjectVariable(anchor2);
            // End mode: guide = end edge - endOffset. A bottom at 500 with endOffset 40 puts the
            // guide at 460.
            linearSystem.addEquality(createObjectVariable4, createObjectVariable5, -endOffset, 8);
            if (z2) {
                linearSystem.addGreaterThan(createObjectVariable4, linearSystem.createObjectVariable(anchor), 0, 5);
                linearSystem.addGreaterThan(createObjectVariable5, createObjectVariable4, 0, 5);
            }
        } else if (percent != -1.0f) {
            // Percent mode hands the guide and end-edge variables to LinearSystem.createPercent.
            // No wrap-content bounds are added here.
            linearSystem.addConstraint(LinearSystem.createPercent(linearSystem, linearSystem.createObjectVariable(this.anchor), linearSystem.createObjectVariable(anchor2), percent));
        }
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }

    @Override
    public boolean needsLayoutPass() {
        return needsRecalc;
    }

    @Override
    public boolean needsRecalculation() {
        return needsRecalc;
    }

    @Override
    public void resolveContent(LinearSystem linearSystem, boolean z) {
        if (getParent() == null) {
            return;
        }
        // A vertical guide becomes a zero-width line at the solved x that spans the parent's
        // height. Otherwise it becomes a zero-height line at the solved y that spans the parent's
        // width.
        int value = linearSystem.getValue(this.anchor);
        if (orientation == 1) {
            setX(value);
            setY(0);
            setWidth(0);
            setHeight(getParent().getHeight());
            return;
        }
        setX(0);
        setY(value);
        setHeight(0);
        setWidth(getParent().getWidth());
    }

    @Override
    public Anchor getAnchor(Anchor.Type type) {
        // Returns the anchor only for the two sides that lie along the guide's axis; every other
        // side yields null.
        switch (type) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return anchor;
                }
                break;
            default:
                break;
        }
        return null;
    }
}
