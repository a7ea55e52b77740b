package com.obsatro.online.sdk.common.internal;

/**
 * The node that holds the nodes laid out together. Its helpers are told of it through
 * StateListener.handleEvent, and ChainConstraint measures chains against its horizontal and
 * vertical runs, which it has as a LinkedNode.
 */
public abstract class Visitor extends LinkedNode {
}
