/*
 * A final Platform that adds nothing, so it behaves exactly as the inherited Platform code does.
 */
package com.obsatro.online.sdk.common.internal;

public final class DefaultPlatform extends Platform {}
