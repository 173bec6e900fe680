/*
 * Produces two images rather than checking results. wallpaper stores the grid type if one is
 * given, starts the engine through WallpaperTest.start and lets the paused Looper run two seconds
 * of frames before saving frame. settings lays out the activity on a fixed 360 by 720 dp screen,
 * copies its window twice and saves the copy.
 */
package com.quaneto.conway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the wallpaper as Android does and writes its last frame to target/wallpaper.png, and
 * opens the settings and writes them to target/settings.png. -Dgrid=1 stores the hexagonal grid
 * first. Run by name: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void wallpaper() throws IOException {
        String grid = System.getProperty("grid");
        if (grid != null) {
            // commit writes synchronously, so the value is in place before the wallpaper loads its
            // settings.
            RuntimeEnvironment.getApplication().getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE)
                    .edit().putString("pref_appearance_grid_type", grid).commit();
        }
        WallpaperTest.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        write(ShadowWallpaperEngine.frame, "target/wallpaper.png");
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void settings() throws IOException {
        Activity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The Bitmap matches the decor view, so the window copy fills it at full size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A hardware copy, as the screen shows it: each view draws on a canvas of its own size. Views
        // draw only when copied here, and the patches' first draw starts their rings' sweep.
        for (int copy = 0; copy < 2; copy++) {
            PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        write(bitmap, "target/settings.png");
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        // try-with-resources closes the file even when compress fails; the target directory must
        // already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
