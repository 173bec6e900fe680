/*
 * Android binds this WallpaperService and asks it for engines. Each request, for example a preview
 * as well as the live wallpaper, gets its own LwpEngine made with this service.
 */
package com.quaneto.conway.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service that Android binds. Each engine it makes draws the Game of Life.
 */
public class LwpService extends WallpaperService {
    SharedPreferences preferences;
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public Engine onCreateEngine() {
        return new LwpEngine(this);
    }
}
