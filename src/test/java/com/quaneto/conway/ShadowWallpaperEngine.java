/*
 * Replaces getSurfaceHolder on WallpaperService.Engine in tests that name this shadow. The holder
 * is a dynamic proxy: lockCanvas returns a new Canvas over frame each time, and every other method
 * returns null and does nothing, so the drawing stays in frame. frame must be a mutable Bitmap
 * before anything draws.
 */
package com.quaneto.conway;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The display's part under Robolectric, which has none: the engine's surface holder hands out a
 * canvas on the Bitmap in frame, where the last frame drawn stays.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    static Bitmap frame;

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
    }
}
