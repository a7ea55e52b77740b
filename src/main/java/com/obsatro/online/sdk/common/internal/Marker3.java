/*
 * Package-private interface that declares no members.
 */
package com.obsatro.online.sdk.common.internal;

interface Marker3 {
}
