/*
 * Measures how much space a chain of constraint rules needs along one axis. The chain starts as a
 * single rule and grows through addLink. getOffset first checks that the start rule belongs to the
 * requested axis. It then tests whether the rule's head and tail depend on the visitor's from and
 * to nodes, and combines the rule's length and fixed distances, using the recursive minExtent and
 * maxExtent walks when either end loops back.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;

class ChainConstraint
{
    /**
     * Shared, unsynchronized counter that gives each new chain a distinct id.
     */
    public static int instanceCount;
    public int mark = 0;
    public boolean visited = false;

    ConstraintRule start = null, end = null;
    ArrayList links = new ArrayList();
    int id;

    int offset;

    /**
     * start and end both begin at the given rule; addLink later moves end.
     */
    ChainConstraint(ConstraintRule dic, int xoffset)
    {
        id = instanceCount++;
        start = dic;
        end = dic;
        offset = xoffset;
    }

    // determine the minimum extent reachable from a node
    private long minExtent(DependencyNode node, long d)
    {
        // Walks depth-first through DependencyNode targets owned by another rule, adding each
        // target's distance to d and keeping the smallest running total; a node owned by a
        // BarrierAnchor ends the walk with d unchanged.
        ConstraintRule barrier = node.owner;

        // only need to check until we hit a barrier
        if (barrier instanceof BarrierAnchor)
            return d;

        // check all alignments
        int asize = node.targets.size();
        long min = d;
        for (int i = 0; i < asize; ++i)
        {
            ConstraintNode c = (ConstraintNode)node.targets.get(i);
            if (c instanceof DependencyNode)
            {
                DependencyNode a = (DependencyNode)c;
                if (a.owner != barrier)
                    min = Math.min(min, minExtent(a, d + a.distance));
            }
        }

        // process attached barriers
        if (node == barrier.tail)
        {
            // At the barrier's tail the walk jumps back across the barrier to its head, so for
            // length 30 and d = 10 the head is reached at -20.
            long b = barrier.length();
            DependencyNode z = barrier.head;

            long limit = d - b; // negate object size
            min = Math.min(min, minExtent(z, limit));
            min = Math.min(min, limit - barrier.head.distance);
        }

        return min;
    }

    // determine the maximum extent reachable from a node
    private long maxExtent(DependencyNode node, long d)
    {
        // Mirrors minExtent: keeps the largest total, and crosses a barrier forward from head to
        // tail by adding its length.
        ConstraintRule b = node.owner;

        // only need to check until we hit a barrier
        if (b instanceof BarrierAnchor)
            return d;

        // check all alignments
        int asize = node.targets.size();
        long max = d;
        for (int i = 0; i < asize; ++i)
        {
            ConstraintNode c = (ConstraintNode)node.targets.get(i);
            if (c instanceof DependencyNode)
            {
                DependencyNode a = (DependencyNode)c;
                if (a.owner != b)
                    max = Math.max(max, maxExtent(a, d + a.distance));
            }
        }

        // process attached barriers
        if (node == b.head)
        {
            long b_ = b.length();
            DependencyNode z = b.tail;

            long limit = d + b_; // add object size
            max = Math.max(max, maxExtent(z, limit));
            max = Math.max(max, limit - b.tail.distance);
        }

        return max;
    }

    public void addLink(ConstraintRule dr)
    {
        // end always tracks the most recently linked rule.
        links.add(dr);
        end = dr;
    }

    // Return the offset required to resolve the chain.
    // dir = 0, horizontally, 1 = vertically
    public long getOffset(Visitor s, int dir)
    {
        long totalLength = 0;

        // Only a rule whose axis matches dir takes part; any other chain yields 0.
        ConstraintRule d = start;
        if (d instanceof AxisRule)
        {
            AxisRule sign = (AxisRule)d;
            if (sign.axis != dir)
                return 0;
        }
        else if (dir == 0)
        {
            if (!(d instanceof HorizontalRule))
                return 0;
        }
        else if (!(d instanceof VerticalRule))
            return 0;

        // check for internal loops
        DependencyNode startNode = (dir == 0 ? s.horizontal : s.vertical).from;
        DependencyNode endNode = (dir == 0 ? s.horizontal : s.vertical).to;
        // A loop exists when the chain's head depends on the visitor's from node, or its tail on
        // the to node; each combination is measured differently below.
        boolean sloop = start.head.dependents.contains(startNode);
        boolean eloop = start.tail.dependents.contains(endNode);

        long chainLength = start.length();
        if (sloop && eloop)
        {
            long minleft = maxExtent(start.head, 0) - chainLength;
            long minright = minExtent(start.tail, 0);

            // add in fixed connections to each side
            if (minleft >= -start.tail.distance)
                minleft += start.tail.distance;
            minright = -minright - chainLength - start.head.distance;
            if (minright >= start.head.distance)
                minright -= start.head.distance;

            // With both ends looped, the free space is split by the alignment bias: for bias 0.5,
            // minleft 10, minright 20 and length 100, scaled is 40 + 20 = 60, giving 30 + 100 + 30
            // = 160; a bias of 0 leaves scaled at 0.
            float bias = start.alignment.getBias(dir);
            float scaled = bias > 0 ? (long)(minright / bias + minleft / (1 - bias)) : 0L;
            totalLength = (long)(scaled * bias + 0.5f) + chainLength + (long)(scaled * (1 - bias) + 0.5f);
        }
        else if (sloop)
        {
            return Math.max(maxExtent(start.head, start.head.distance), start.head.distance + chainLength);
        }
        else if (eloop)
        {
            return Math.max(-minExtent(start.tail, start.tail.distance), -start.tail.distance + chainLength);
        }
        else
            totalLength = start.length();

        // Head distance plus length minus tail distance, e.g. 5 + 100 - 3 = 102 when there are no
        // loops.
        return start.head.distance + totalLength - start.tail.distance;
    }
}
