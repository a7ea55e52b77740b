/*
 * Serializable base with a Failure wrapper holding a non-null Throwable, compared by that
 * exception. It also has a Companion singleton and a static function a that returns its argument.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class Result implements Serializable {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            // Rejecting null here lets hashCode call exception.hashCode without a check.
            Preconditions2.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Failure && Preconditions2.areEqual(exception, ((Failure) obj).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /**
     * Returns the argument unchanged.
     */
    public static Object a(Object arg2) {
        return arg2;
    }

}
