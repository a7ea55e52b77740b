/*
 * Abstract subclass of Component that adds no members of its own.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ComponentBase extends Component {
}
