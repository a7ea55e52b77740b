/*
 * Node holding one value and a reference to the next node.
 */
package com.obsatro.online.sdk.common.internal;

final class ListNode {

    Object value;
    ListNode next;

}
