/*
 * Supplies GLSurfaceView with window surfaces that fail softly. Creation is tried only when
 * display, config and native window are all non-null, and an exception from EGL is logged and
 * becomes a null return, so the caller gets null rather than a thrown error. Destruction goes
 * straight to EGL.
 */
package com.obsatro.online.sdk.common.internal;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        EGLSurface result = null;
        if (display != null && config != null && nativeWindow != null) {
            try {
                // The null attribute list asks EGL for default window-surface attributes.
                result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (Exception e) {
                Log.e("EGLWindowSurfaceFactory", "eglCreateWindowSurface", e);
            }
        }
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
