package com.obsatro.online.sdk.common.internal;

/**
 * Walks an object's class hierarchy: level 0 is the object's own class, each level above is the
 * next superclass, up to the last one below Object.
 */
public abstract class ClassHierarchy {

    public static int hierarchyDepth(Object object) {
        int depth = 0;
        Class cls = object.getClass().getSuperclass();
        while (cls != null && cls != Object.class) {
            depth++;
            cls = cls.getSuperclass();
        }
        return depth;
    }

    public static Class hierarchyClassAt(Object object, int level) {
        Class cls = object.getClass();
        for (int i = 0; i < level; i++) {
            cls = cls.getSuperclass();
        }
        return cls;
    }
}
