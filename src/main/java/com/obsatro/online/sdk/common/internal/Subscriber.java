package com.obsatro.online.sdk.common.internal;

/**
 * Easy to implement interface to provide a call back to a function.
 */
public
interface Subscriber {
    /**
     * Test if the element should be processed
     * @return false to ignore the element
     */
    boolean isEnabled();
    /**
     * function to be invoked on an element.
     * @param element the current element
     */
    void accept(Object element);
}
