/*
 * Walks a chain of nodes in one orientation, from start along each node's end anchor to a node
 * whose start anchor points back, and records counts, margin sums, weights and first/last nodes in
 * the fields below. measure() runs this walk at most once per instance, and the fields mean
 * nothing before that. The walk also rewrites each node's nextInChain and nextInChainAlt links for
 * that orientation, so measuring changes state held on the nodes themselves.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

import java.util.ArrayList;

public class ChainHead {
    protected LinkedNode start;

    protected LinkedNode first;

    protected LinkedNode last;

    protected LinkedNode firstVisible;

    protected LinkedNode lastVisible;
    protected LinkedNode firstMatch;

    protected LinkedNode lastMatch;
    /**
     * Sum of positive weights only, over visible MATCH_CONSTRAINT nodes whose chain style is 0, 2
     * or 3.
     */
    protected float totalWeight = 0;
    /**
     * Visible MATCH_CONSTRAINT nodes with chain style 0 or 3, in chain order; stays null until the
     * first such node is found.
     */
    protected ArrayList matchWidgets;
    int visibleCount;
    protected int matchCount;
    int size;
    int totalSize;
    /**
     * Counts every node walked, GONE ones included, while visibleCount counts only the rest.
     */
    protected int count;
    /**
     * Set true at the start of the walk and cleared by any visible MATCH_CONSTRAINT node with a
     * nonzero flag, nonzero margins or a dimension ratio.
     */
    boolean fixed;
    protected boolean hasNegativeWeight;
    protected boolean hasPositiveWeight;
    protected boolean hasMixedWeights;
    protected boolean hasRatio;
    private int orientation;
    private boolean rtl;
    private boolean measured;

    public ChainHead(LinkedNode start, int orientation, boolean rtl) {
        this.start = start;
        this.orientation = orientation;
        this.rtl = rtl;
    }

    private void computeChain() {
        // Anchors come in pairs per orientation: offset is the node's start anchor and offset + 1
        // its end anchor, so orientation 1 uses indices 2 and 3.
        int offset = orientation * 2;
        LinkedNode _current = start;
        LinkedNode _previous = start;
        LinkedNode _next = null;
        boolean done = false;
        this.fixed = true;
        while (!done) {
            this.count++;
            // Both links are reset first, so a node that gets no link below (the last node, or a
            // match node with no later match) ends up with null rather than an older value.
            _current.nextInChain[orientation] = null;
            _current.nextInChainAlt[orientation] = null;
            if (_current.getVisibility() != View.GONE) {
                visibleCount++;
                if (_current.getDimensionBehaviour(orientation) != LinkedNode.DimensionBehaviour.MATCH_CONSTRAINT) {
                    size += _current.getMargin(orientation);
                }
                size += _current.anchors[offset].getMargin();
                size += _current.anchors[offset + 1].getMargin();
                totalSize += _current.anchors[offset].getMargin();
                totalSize += _current.anchors[offset + 1].getMargin();
                if (this.firstVisible == null) {
                    this.firstVisible = _current;
                }
                this.lastVisible = _current;

                if (_current.dimensionBehaviours[orientation] == LinkedNode.DimensionBehaviour.MATCH_CONSTRAINT) {
                    int chainStyle = _current.chainStyles[orientation];
                    // Styles 0, 2 and 3 feed matchCount, totalWeight and the match links, but
                    // isSpreadMatch admits only 0 and 3 into matchWidgets and the weight-sign
                    // flags.
                    if (chainStyle == 0
                            || chainStyle == 3
                            || chainStyle == 2) {
                        this.matchCount++;
                        float weight = _current.weights[orientation];
                        if (weight > 0) {
                            this.totalWeight += _current.weights[orientation];
                        }
                        if (isSpreadMatch(_current, orientation)) {
                            // A weight of exactly 0 counts as positive here.
                            if (weight < 0) {
                                this.hasNegativeWeight = true;
                            } else {
                                this.hasPositiveWeight = true;
                            }
                            if (this.matchWidgets == null) {
                                this.matchWidgets = new ArrayList<>();
                            }
                            this.matchWidgets.add(_current);
                        }
                        if (this.firstMatch == null) {
                            this.firstMatch = _current;
                        }
                        // Threads match nodes together through nextInChainAlt, so following it
                        // from firstMatch reaches lastMatch.
                        if (this.lastMatch != null) {
                            this.lastMatch.nextInChainAlt[orientation]
                                    = _current;
                        }
                        this.lastMatch = _current;
                    }
                    if (orientation == 0) {
                        if (_current.startFlag == 0) {
                            if (_current.startMargin != 0
                                    || _current.endMargin != 0) {
                                this.fixed = false;
                            }
                        } else {
                            this.fixed = false;
                        }

                    } else {
                        if (_current.verticalFlag == 0) {
                            if (_current.topMargin != 0
                                    || _current.bottomMargin != 0) {
                                this.fixed = false;
                            }
                        } else {
                            this.fixed = false;
                        }
                    }
                    if (_current.dimensionRatio != 0) {
                        // The chain can't be fixed if one of the nodes participates to
                        // a dimension ratio
                        this.fixed = false;
                        this.hasRatio = true;
                    }
                }
            }
            // Skipped on the first pass, when both still point at start, so start is never linked
            // to itself.
            if (_previous != _current) {
                _previous.nextInChain[orientation] = _current;
            }
            _previous = _current;
            _next = null;
            // the next node is the one whose start anchor points back to this node's end anchor
            ConstraintAnchor target = _current.anchors[offset + 1].target;
            if (target != null) {
                LinkedNode owner = target.owner;
                ConstraintAnchor backTarget = owner.anchors[offset].target;
                if (backTarget != null && backTarget.owner == _current) {
                    _next = owner;
                }
            }
            // With no successor _current is kept, so after the loop it holds the chain's last
            // node.
            if (_next == null) {
                _next = _current;
                done = true;
            }
            _current = _next;
        }
        // The outer margins of the first and last visible nodes are removed from size but stay in
        // totalSize. Example: visible A with margin 10 and anchor margins 4 and 6, then B with 20,
        // 3 and 5, neither MATCH_CONSTRAINT: size gathers 48 and totalSize 18, then size loses A's
        // 4 and B's 5 to end at 39.
        if (this.firstVisible != null) {
            size -= this.firstVisible.anchors[offset].getMargin();
        }
        if (this.lastVisible != null) {
            size -= this.lastVisible.anchors[offset + 1].getMargin();
        }
        this.last = _current;
        // In a right-to-left horizontal chain, first is the last node reached instead of start.
        if (this.orientation == 0 && this.rtl) {
            this.first = _current;
        } else {
            this.first = this.start;
        }
        this.hasMixedWeights = this.hasPositiveWeight && this.hasNegativeWeight;
    }


    /**
     * True only for a visible MATCH_CONSTRAINT node whose chain style in this orientation is 0 or
     * 3.
     */
    private static boolean isSpreadMatch(LinkedNode widget, int orientation) {
        boolean result = false;

        if (widget.getVisibility() == View.GONE) {
            return false;
        }

        if (widget.dimensionBehaviours[orientation] != LinkedNode.DimensionBehaviour.MATCH_CONSTRAINT) {
            return false;
        }

        int chainStyle = widget.chainStyles[orientation];
        if (chainStyle == 0
                || chainStyle == 3) {
            result = true;
        }
        return result;
    }

    /**
     * The counters are only ever added to and never reset, so the measured flag keeps a second
     * call from doubling counts and sizes.
     */
    public void measure() {
        if (!this.measured) {
            computeChain();
        }
        this.measured = true;
    }


}
