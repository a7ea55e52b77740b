/*
 * Finds the module name of a continuation's class by reflection. resolveMethods looks up
 * Class.getModule, Module.getDescriptor and ModuleDescriptor.name and stores them in the static
 * cachedMethods. getModuleName then chains the three calls and returns null at any step that
 * yields null. A failed lookup is cached as NO_METHODS, so later calls return null without
 * retrying.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

import java.lang.reflect.Method;

final class ModuleNameFinder {
    /**
     * Sentinel for a failed lookup, compared by identity in getModuleName.
     */
    private static final ReflectionMethods NO_METHODS = new ReflectionMethods(null, null, null);
    public static final ModuleNameFinder INSTANCE = new ModuleNameFinder();
    /**
     * Null until the first getModuleName call resolves it; afterwards it holds either the resolved
     * methods or NO_METHODS.
     */
    private static ReflectionMethods cachedMethods;

    private ModuleNameFinder() {
    }

    private final ReflectionMethods resolveMethods(BaseContinuationImpl continuation) {
        try {
            Method getModuleMethod = Class.class.getDeclaredMethod("getModule");
            // Classes load through the continuation's class loader, and any missing class or
            // method lands in the catch and caches NO_METHODS.
            Class getModuleKt = continuation.getClass().getClassLoader().loadClass("java.lang.Module");
            Method getDescriptor = getModuleKt.getDeclaredMethod("getDescriptor");
            Class moduleDescriptor = continuation.getClass().getClassLoader().loadClass("java.lang.module.ModuleDescriptor");
            Method getName = moduleDescriptor.getDeclaredMethod("name");
            return cachedMethods = new ReflectionMethods(getModuleMethod, getDescriptor, getName);
        } catch (Exception e) {
            return cachedMethods = NO_METHODS;
        }
    }

    public final String getModuleName(BaseContinuationImpl continuation) {
        try {
            Preconditions2.checkNotNullParameter(continuation, "continuation");
            ReflectionMethods methods = cachedMethods;
            if (methods == null) {
                methods = this.resolveMethods(continuation);
            }

            if (methods == NO_METHODS) {
                return null;
            } else {
                Method method = methods.getModule;
                // getModule is invoked on the continuation's Class object, not on the continuation
                // itself.
                Object mod = method != null ? method.invoke(continuation.getClass()) : null;
                if (mod == null) {
                    return null;
                } else {
                    method = methods.getDescriptor;
                    Object desc = method != null ? method.invoke(mod) : null;
                    if (desc == null) {
                        return null;
                    } else {
                        method = methods.getName;
                        Object name = method != null ? method.invoke(desc) : null;
                        return name instanceof String ? (String) name : null;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including checked exceptions from invoke, is rethrown unchanged through
            // sneakyThrow rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked reflection exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Immutable holder of the three reflected methods; each field may be null, as in NO_METHODS.
     */
    private static final class ReflectionMethods {
        public final Method getModule;
        public final Method getDescriptor;
        public final Method getName;

        public ReflectionMethods(Method getModule, Method getDescriptor, Method getName) {
            this.getModule = getModule;
            this.getDescriptor = getDescriptor;
            this.getName = getName;
        }
    }
}
