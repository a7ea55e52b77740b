package com.obsatro.online.sdk.common.internal;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.PackageReference;
import kotlin.jvm.internal.TypeReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KType;

/**
 * Basic reflection factory, used without full Kotlin reflection: classes and packages get plain
 * reference objects, references stand for themselves and lambdas are rendered from the function
 * interface their class implements.
 */
public class ReflectionProvider {
    private static final String FUNCTIONS_PACKAGE = "kotlin.jvm.functions.";

    public KType typeOf(TypeReference reference) {
        return reference;
    }

    public KClass getKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KDeclarationContainer getKotlinPackage(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    public String renderType(Coded coded) {
        return renderLambda(coded);
    }

    public String renderParameter(kotlin.jvm.internal.Lambda lambda) {
        return renderLambda(lambda);
    }

    public KFunction function(CallableReference reference) {
        return reference;
    }

    // The first generic interface, e.g. "Function2<A, B, C>" without the package
    private static String renderLambda(Object lambda) {
        String rendered = lambda.getClass().getGenericInterfaces()[0].toString();
        return rendered.startsWith(FUNCTIONS_PACKAGE) ? rendered.substring(FUNCTIONS_PACKAGE.length()) : rendered;
    }
}
