/*
 * Static facade over Kotlin reflection: each public method forwards to one ReflectionProvider
 * chosen once when the class loads. The static initializer tries to create the full reflection
 * factory by class name. If that class is absent, cannot be created or is not a
 * ReflectionProvider, it falls back to a plain ReflectionProvider.
 */
package com.obsatro.online.sdk.common.internal;

import kotlin.jvm.internal.TypeReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KType;

public abstract class ReflectionHelper {
    /**
     * Assigned once in the static initializer and shared by every call.
     */
    private static final ReflectionProvider reflectionFactory;
    private static final KClass[] emptyArray;

    public static KType typeOf(TypeReference reference) {
        return reflectionFactory.typeOf(reference);
    }

    public static KClass getKotlinClass(Class jClass) {
        return reflectionFactory.getKotlinClass(jClass);
    }

    public static KDeclarationContainer getKotlinPackage(Class jClass) {
        return reflectionFactory.getKotlinPackage(jClass, "");
    }

    public static String renderType(Coded coded) {
        return reflectionFactory.renderType(coded);
    }

    public static String renderParameter(kotlin.jvm.internal.Lambda parameter) {
        return reflectionFactory.renderParameter(parameter);
    }

    public static KFunction function(CallableReference reference) {
        return reflectionFactory.function(reference);
    }

    static {
        // Full Kotlin reflection is tried first; its factory is no ReflectionProvider, so the cast
        // fails and the basic factory is used
        ReflectionProvider factory = null;
        try {
            factory = (ReflectionProvider)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        // A null factory means the attempt failed, so the basic provider keeps every forwarding
        // method usable.
        reflectionFactory = factory != null ? factory : new ReflectionProvider();
        emptyArray = new KClass[0];
    }
}
