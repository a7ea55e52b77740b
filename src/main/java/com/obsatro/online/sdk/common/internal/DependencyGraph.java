/*
 * Keeps a set of nodes, each mapped to the list of nodes it depends on, and orders them so every
 * node comes after all of its dependencies. Nodes must be registered with addNode before addEdge
 * can link them. Each edge list is created on its first edge and handed back to listPool when the
 * graph is cleared. topologicalSort reuses the sortedNodes and visiting fields, so the list it
 * returns is refilled by the next sort.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DependencyGraph {
  private final Selector listPool = new SimpleSelector(10);
  /**
   * Maps each node to its edge list, or to null until its first edge is added.
   */
  private final androidx.collection.SimpleArrayMap nodeEdges = new androidx.collection.SimpleArrayMap();
  private final ArrayList sortedNodes = new ArrayList();
  private final HashSet visiting = new HashSet();

  /**
   * Depth-first post-order: a node is appended only after all of its edges. visiting holds the
   * nodes on the current path, so meeting one of them again means a cycle. With A depending on B
   * and B on C, the order is C, B, A.
   */
  private void visit(Object node, ArrayList sortedNodes, HashSet visiting) {
    if (!sortedNodes.contains(node)) {
      if (visiting.contains(node)) {
        throw new RuntimeException("This graph contains cyclic dependencies");
      } else {
        visiting.add(node);

        ArrayList list = (ArrayList) this.nodeEdges.get(node);
        if (list != null) {
          for(int i = 0; i < list.size(); ++i) {
            Object edge = list.get(i);
            this.visit(edge, sortedNodes, visiting);
          }
        }

        visiting.remove(node);
        sortedNodes.add(node);
      }
    }
  }

  private ArrayList obtainList() {
    // getSelection can hand back a recycled list, and a new one is made only when it returns null.
    ArrayList list = (ArrayList) this.listPool.getSelection();
    if (list == null) {
      list = new ArrayList();
    }

    return list;
  }

  private void recycleList(ArrayList list) {
    list.clear();
    this.listPool.matches(list);
  }

  public void addEdge(Object node, Object edge) {
    // Both ends must already be nodes. The same edge added twice is stored twice, but visit skips
    // nodes that are already sorted.
    if (!this.nodeEdges.containsKey(node) || !this.nodeEdges.containsKey(edge)) {
      throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
    }
    ArrayList list = (ArrayList) this.nodeEdges.get(node);
    if (list == null) {
      list = this.obtainList();
      this.nodeEdges.put(node, list);
    }
    list.add(edge);
  }

  public void addNode(Object node) {
    if (!this.nodeEdges.containsKey(node)) {
      this.nodeEdges.put(node, null);
    }
  }

  public void clearGraph() {
    for (int i = 0, size = this.nodeEdges.size(); i < size; ++i) {
      ArrayList edges = (ArrayList) this.nodeEdges.valueAt(i);
      if (edges != null) {
        this.recycleList(edges);
      }
    }
    this.nodeEdges.clear();
  }

  public boolean containsNode(Object node) {
    return this.nodeEdges.containsKey(node);
  }

  /**
   * Returns the nodes whose edge lists contain the node, or null rather than an empty list when
   * there are none.
   */
  public List getDependents(Object node) {
    ArrayList parents = null;
    for (int i = 0, size = this.nodeEdges.size(); i < size; ++i) {
      ArrayList edges = (ArrayList) this.nodeEdges.valueAt(i);
      if (edges != null && edges.contains(node)) {
        if (parents == null) {
          parents = new ArrayList();
        }
        Object parent = this.nodeEdges.keyAt(i);
        parents.add(parent);
      }
    }
    return parents;
  }

  public ArrayList topologicalSort() {
    // Both working collections are cleared first, since a cycle exception can leave them partly
    // filled.
    this.sortedNodes.clear();
    this.visiting.clear();
    for (int i = 0, size = this.nodeEdges.size(); i < size; ++i) {
      Object node = this.nodeEdges.keyAt(i);
      this.visit(node, this.sortedNodes, this.visiting);
    }

    return this.sortedNodes;
  }

  public boolean isDependency(Object node) {
    for (int i = 0, size = this.nodeEdges.size(); i < size; ++i) {
      ArrayList edges = (ArrayList) this.nodeEdges.valueAt(i);
      if (edges != null && edges.contains(node)) {
        return true;
      }
    }
    return false;
  }
}
