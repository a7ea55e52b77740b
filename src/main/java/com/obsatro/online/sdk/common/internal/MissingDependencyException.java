/*
 * Unsupported-operation error whose message is Missing followed by the string form of the absent
 * dependency.
 */
package com.obsatro.online.sdk.common.internal;

public final class MissingDependencyException extends UnsupportedOperationException {

    private final FeatureInfo dependency;

    public MissingDependencyException(FeatureInfo dependency) {
        this.dependency = dependency;
    }


    @Override
    public String getMessage() {
        return "Missing " + dependency;
    }
}
