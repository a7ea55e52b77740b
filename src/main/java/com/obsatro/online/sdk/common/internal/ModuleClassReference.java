/*
 * Holds a class together with a module name, both checked as non-null parameters. Equality and
 * hash code use only the class, so two references to the same class with different module names
 * are equal and hash alike.
 */
package com.obsatro.online.sdk.common.internal;

public final class ModuleClassReference implements JClassContainer {
    private final Class jClass;
    private final String moduleName;

    public ModuleClassReference(Class jClass, String moduleName) {
        Preconditions2.checkNotNullParameter(jClass, "jClass");
        Preconditions2.checkNotNullParameter(moduleName, "moduleName");
        this.jClass = jClass;
        this.moduleName = moduleName;
    }

    @Override
    public Class getJClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        // moduleName takes no part in the comparison.
        return other instanceof ModuleClassReference
                && Preconditions2.areEqual(getJClass(), ((ModuleClassReference) other).getJClass());
    }

    @Override
    public int hashCode() {
        return getJClass().hashCode();
    }

    @Override
    public String toString() {
        return getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
