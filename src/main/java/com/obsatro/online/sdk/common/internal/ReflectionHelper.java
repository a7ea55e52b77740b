package com.obsatro.online.sdk.common.internal;

/**
 * Static entry point that forwards every call to one reflection factory, chosen once when the
 * class loads.
 */
public abstract class ReflectionHelper {
    private static final ReflectionProvider reflectionFactory;
    private static final KotlinClass[] emptyArray;

    public static ReflectedType typeOf(TypeReference reference) {
        return reflectionFactory.typeOf(reference);
    }

    public static KotlinClass getKotlinClass(Class jClass) {
        return reflectionFactory.getKotlinClass(jClass);
    }

    public static KotlinPackage getKotlinPackage(Class jClass) {
        // An empty module name is passed.
        return reflectionFactory.getKotlinPackage(jClass, "");
    }

    public static String renderType(TypeDescriptor coded) {
        return reflectionFactory.renderType(coded);
    }

    public static String renderParameter(ParameterDescriptor parameter) {
        return reflectionFactory.renderParameter(parameter);
    }

    static {
        // Full Kotlin reflection is used when it is on the classpath, otherwise the basic factory
        ReflectionProvider factory = null;
        try {
            factory = (ReflectionProvider)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (InstantiationException ignored) {
        } catch (IllegalAccessException ignored) {
        }

        // Falls back to the basic factory when the full implementation is missing, of the wrong
        // type or cannot be instantiated.
        reflectionFactory = factory != null ? factory : new ReflectionProvider();
        emptyArray = new KotlinClass[0];
    }
}
