/*
 * Builds a Typeface from one font family by reflection. getCreateMethod finds Typeface's declared
 * static createFromFamiliesWithDefault, which takes a family array, a String and two ints, and
 * makes it accessible. createTypeface wraps the family in a one-element array of familyClass and
 * invokes that method, rethrowing reflection failures unchecked.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FontFamilyTypefaceLoader extends TypefaceLoader {
    @Override
    protected Typeface createTypeface(Object obj) {
        try {
            Object newInstance = Array.newInstance(this.familyClass, 1);
            String str = "sans-serif";
            Array.set(newInstance, 0, obj);
            // The receiver is null because the method is static; "sans-serif" and -1, -1 fill the
            // remaining parameters.
            return (Typeface) this.createMethod.invoke((Object) null, new Object[]{newInstance, str, -1, -1});
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Method getCreateMethod(Class cls) throws NoSuchMethodException {
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE});
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
