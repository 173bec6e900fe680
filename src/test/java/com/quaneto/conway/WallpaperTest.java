/*
 * Robolectric tests that drive the live wallpaper engine through the lifecycle calls Android makes
 * and then read the bitmap held in ShadowWallpaperEngine.frame as the drawn picture. start()
 * installs a fresh 480x800 frame, creates and sizes the engine, makes it visible and idles the
 * main looper so the first frame is drawn. nextFrame() advances the looper clock so a later frame
 * runs. Each test writes the "gameoflife_lwp" preferences before or after start() and checks
 * pixels against the expected colours. The frame is static and shared, so start() must run before
 * pixel() or count().
 */
package com.quaneto.conway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.quaneto.conway.animation.ColorAnimationUtils;
import com.quaneto.conway.animation.LwpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * The colours the tests expect when no colour preference is stored; the first argument pairs
     * with a "_swatch" preference and the second with the colour preference, as the stored-colour
     * test shows.
     */
    static final int LIVE = ColorAnimationUtils.getColor(6, 2);
    static final int DEAD = ColorAnimationUtils.getColor(11, 6);
    static final int BACKGROUND = ColorAnimationUtils.getColor(17, 7);

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the same file the wallpaper reads its settings from.
     */
    final SharedPreferences prefs = app.getSharedPreferences("gameoflife_lwp", 0);

    // Starts the wallpaper as Android does and lets its loop draw the first frame.
    static WallpaperService.Engine start() {
        // The frame is replaced before the engine exists so no earlier test's pixels survive, and
        // its size matches the 480x800 surface reported below.
        ShadowWallpaperEngine.frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.setupService(LwpService.class).onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 480, 800);
        engine.onVisibilityChanged(true);
        // Runs the tasks queued on the main looper, which is where the visible engine draws its
        // first frame.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    static int pixel(int x, int y) {
        return ShadowWallpaperEngine.frame.getPixel(x, y);
    }

    /**
     * Counts only exact ARGB matches, so blended edge pixels of another shade are not counted.
     */
    static int count(int color) {
        Bitmap frame = ShadowWallpaperEngine.frame;
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == color) count++;
        }
        return count;
    }

    /**
     * Hue comes back in degrees, 0 to 360.
     */
    static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    static void nextFrame() {
        // Moves the looper clock 33 ms ahead, about one frame at 30 frames per second, running
        // whatever became due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
    }

    @Test
    public void squareGridLivesInThreeColours() {
        // commit() writes synchronously, so the value is in place before start() builds the
        // engine.
        prefs.edit().putStringSet("pref_simulation_spawn_shapes", Collections.singleton("5")).commit();
        start();
        assertTrue(count(LIVE) > 0);
        assertTrue(count(DEAD) > 0);
        // Between the cells' one-pixel insets the background shows.
        assertEquals(BACKGROUND, pixel(16, 8));
    }

    @Test
    public void hexagonalGridStoredIsDrawn() {
        prefs.edit().putString("pref_appearance_grid_type", "1").commit();
        start();
        assertTrue(count(LIVE) > 0);
        // Hexagonal columns are 32 px wide, 56 px apart: the gap between them shows the background.
        assertEquals(BACKGROUND, pixel(40, 8));
        assertTrue(pixel(20, 8) == LIVE || pixel(20, 8) == DEAD);
    }

    @Test
    public void touchAddsCellWhereItLandsAndScrollingShiftsTheGrid() {
        // With no random seeding and no respawn the grid starts empty, so the only live cell is
        // the one the touch adds.
        prefs.edit().putBoolean("pref_simulation_randomize_on_start", false)
                .putBoolean("pref_simulation_respawn_when_static", false).commit();
        WallpaperService.Engine engine = start();
        assertEquals(0, count(LIVE));
        // Before scrolling, the rightmost strip of the screen is covered by dead cells.
        assertEquals(DEAD, pixel(470, 8));

        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        nextFrame();
        // The pixel checked is a few pixels right of the touch point, inside the same cell and
        // clear of its inset.
        assertEquals(LIVE, pixel(104, 200));

        // The last home screen shifts the drawing 10 px to the left.
        engine.onOffsetsChanged(1f, 0, 0.5f, 0, 0, 0);
        nextFrame();
        assertEquals(BACKGROUND, pixel(470, 8));
    }

    @Test
    public void storedColourShowsInNextFrameAndGoesToWidgets() {
        start();
        // The change is stored after start(), so the running engine must pick it up without a
        // restart; apply() updates the in-memory values at once.
        prefs.edit().putInt("pref_appearance_dead_color_swatch", 5).putInt("pref_appearance_dead_color", 1).apply();
        nextFrame();
        assertEquals(0, count(DEAD));
        assertTrue(count(ColorAnimationUtils.getColor(5, 1)) > 0);

        // Robolectric records every broadcast the application sends; the last one is the one sent
        // after the colour change.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.example.formclockwidget.EXTERNAL_LWP", intent.getAction());
        assertEquals("com.quaneto.conway", intent.getStringExtra("lwp_package"));
        // The jitter keeps the hue.
        assertEquals(hue(ColorAnimationUtils.getColor(5, 1)), hue(intent.getIntExtra("lwp_color2", 0)), 1f);
    }

    @Test
    public void hidingStopsFramesAndShowingRestartsThem() {
        WallpaperService.Engine engine = start();
        engine.onVisibilityChanged(false);
        // Magenta marks the frame: any frame drawn while hidden would paint over it.
        ShadowWallpaperEngine.frame.eraseColor(Color.MAGENTA);
        // One second spans about thirty frame intervals, all of which must pass without drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.MAGENTA, pixel(8, 8));

        engine.onVisibilityChanged(true);
        nextFrame();
        // Once visible again, a single frame covers every pixel.
        assertEquals(0, count(Color.MAGENTA));
    }
}
