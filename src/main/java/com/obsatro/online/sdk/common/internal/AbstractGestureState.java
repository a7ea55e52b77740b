/*
 * Declares an empty package-private abstract subclass of AppendKt that adds no members.
 */
package com.obsatro.online.sdk.common.internal;

abstract class AbstractGestureState extends AppendKt {}
