/*
 * Null-tolerant equality and hashing helpers plus a builder that formats an object as its simple
 * class name followed by name=value pairs in braces.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ObjectHelper2 {

    /**
     * True when both references are identical, including both null; a null first argument with a
     * non-null second gives false, otherwise a.equals(b) decides.
     */
    public static boolean equal(Object a, Object b) {
        return a == b ? true : (a != null ? a.equals(b) : false);
    }

    public static int hashObjects(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    public static ToStringHelper toStringHelper(Object self) {
        return new ToStringHelper(self, null);
    }

    public static final class ToStringHelper {

        private final List values;
        private final Object instance;

        ToStringHelper(Object instance, BaseMarker3 marker) {
            Preconditions2.checkNotNull(instance);
            this.instance = instance;
            this.values = new ArrayList();
        }

        /**
         * The pair becomes a string at once, so later changes to value are not reflected, and a
         * null value prints as "null".
         */
        public ToStringHelper add(String name, Object value) {
            Preconditions2.checkNotNull(name);
            String representation = name + "=" + value;
            values.add(representation);
            return this;
        }

        /**
         * Example: adding a=1 then b=x on a Foo instance gives "Foo{a=1, b=x}"; with no pairs it
         * gives "Foo{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(100);
            builder.append(instance.getClass().getSimpleName()).append('{');
            int lastIndex = values.size();
            for (int index = 0; index < lastIndex; index++) {
                Object element = values.get(index);
                builder.append(element);
                if (index < lastIndex - 1) {
                    builder.append(", ");
                }
            }
            builder.append('}');
            return builder.toString();
        }
    }
}
