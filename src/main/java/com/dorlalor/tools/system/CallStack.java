package com.dorlalor.tools.system;

import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.MathUtils;

/**
 * Utility methods for inspecting the call stack of the current thread.
 */
public class CallStack
{
    public static final int SELF = 0;

    public static final int CALLER = SELF + 1;
    /**
     * While determineStackOffset runs, OFFSET still holds 0, so getStackTrace(i) reads raw index
     * i. The search finds how many frames sit above a method that calls getThisMethodName(int)
     * directly.
     */
    private static final int OFFSET = determineStackOffset();

    // Private methods

    private static final int MAX_STACK_SEARCH_DEPTH = 10;

    /**
     * Returns the raw index of this method's frame, or 0 if it is not within the first 10 frames.
     */
    private static int determineStackOffset()
    {
        // MAX_STACK_SEARCH_DEPTH is a compile-time constant, so it is already 10 here even though
        // it is declared after OFFSET.
        for (int i = 0; i < MAX_STACK_SEARCH_DEPTH; i++) {
            String methodName = getThisMethodName(i);
            if (methodName.equals("determineStackOffset()")) {
                return i;
            }
        }
        // With 0, frame numbers point at the innermost raw frames instead of the caller.
        Log2.error("Cannot determine stack offset");
        return 0;
    }

    public static void dump()
    {
        // The reading chain (getStackTrace(int) via getThisMethodName) is two frames deeper.
        int length = getStackTrace().length + 2;

        // Starts with dump's own frame and walks outward.
        for (int i = 0; i < (length - OFFSET); i++) {
            Log2.debugDump(getThisFileName(i) + "[" + getThisLineNumber(i) + "] " + getThisMethodName(i));
        }
    }

    /**
     * The extra getCallingClassName and getCallingMethod frame shifts CALLER, so this names the
     * method that called getCaller, not that method's caller.
     */
    public static String getCaller()
    {
        return getCallingClassName() + "." + getCallingMethod() + "()";
    }

    /**
     * Get the class of the caller's stack frame
     */
    public static Class<?> getCallingClass()
    {
        try {
            return Class.forName(getStackTrace(CALLER).getClassName());
        }
        catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /**
     * Get the class name of the calling class
     */
    public static String getCallingClassName()
    {
        // Called with no wrapper frame, so CALLER is the caller of the method that called this.
        return getStackTrace(CALLER).getClassName();
    }

    /**
     * Get the method name of the calling method
     */
    public static String getCallingMethod()
    {
        return getStackTrace(CALLER).getMethodName();
    }

    public static int getStackDepth()
    {
        return getStackTrace().length;
    }

    /**
     * Get the stack trace of the current thread
     */
    private static StackTraceElement[] getStackTrace()
    {
        return Thread.currentThread().getStackTrace();
    }

    /**
     * Get the this class name relative to the calling method
     */
    public static String getThisClassName(int calledFromFrame)
    {
        // getFileName may be null when the frame has no source information; the resulting
        // exception yields "unknown".
        try {
            // file name is "<class name>.java"
            String fileName = getStackTrace(calledFromFrame).getFileName().replace(".java", "");
            return fileName;
        }
        catch (Exception ex) {
            return "unknown";
        }
    }

    /**
     * Get the this class file name relative to the calling method
     */
    public static String getThisFileName(int calledFromFrame)
    {
        try {
            // "<class name>.java"
            return getStackTrace(calledFromFrame).getFileName();
        }
        catch (Exception ex) {
            return "unknown";
        }
    }

    /**
     * Get this line number relative to the calling method
     */
    public static int getThisLineNumber(int calledFromFrame)
    {
        try {
            return getStackTrace(calledFromFrame).getLineNumber();
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Get this method name relative to the calling method
     */
    public static String getThisMethodName(int calledFromFrame)
    {
        try {
            return getStackTrace(calledFromFrame).getMethodName() + "()";
        }
        catch (Exception ex) {
            return "unknown";
        }
    }

    /**
     * Get the stack frame relative to the calling method
     */
    public static StackTraceElement getThisStackFrame()
    {
        // With no wrapper frame, CALLER is the caller of the method that called this, as in
        // getCallingClassName().
        return getStackTrace(CALLER);
    }

    /**
     * Get the class name of the frame calling the given frame
     */
    public static String getCallingClassName(int calledFromFrame)
    {
        // One frame further out than calledFromFrame; with 0, that is the caller of the method
        // calling this.
        StackTraceElement stackFrame = getStackTrace(calledFromFrame + CALLER);
        return stackFrame.getClassName();
    }

    /**
     * Frames count from a chain of the form X, then getThisMethodName(int), then here: 0 is X. A
     * wrapper between X and this method lands on frame 0 and pushes X to 1. The index is clamped,
     * so an out-of-range frame returns the innermost or outermost frame instead of throwing.
     */
    public static StackTraceElement getStackTrace(int frame)
    {
        StackTraceElement[] stackTrace = getStackTrace();
        int index = MathUtils.clampInt(OFFSET + frame, 0, stackTrace.length - 1);
        return stackTrace[index];
    }

    /**
     * Get this line number relative to the calling method
     */
    public static int getThisLineNumber()
    {
        // CALLER skips this wrapper's own frame, so the result is the line in the method that
        // called getThisLineNumber().
        return getThisLineNumber(CALLER);
    }

    public static String getThisFileName()
    {
        return getThisFileName(CALLER);
    }

    public static String getThisMethodName()
    {
        return getThisMethodName(CALLER);
    }
}
