/*
 * Drives a live wallpaper. A handler posts a draw task that locks the surface canvas, has a
 * DreamView render into it, posts it, and reschedules itself every 1000 / frameRate ms while
 * visible. Visibility and surface callbacks post or remove that task, and surface destruction
 * clears the visible flag, so drawing stops until the wallpaper becomes visible again. The engine
 * listens to the shared preferences; on each change it reloads the view's settings and the frame
 * rate and rebroadcasts colors to widgets. The DreamView is created in onCreate, and callbacks
 * that use it without a null check rely on onCreate running first.
 */
package com.quaneto.conway.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class LwpEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

	final LwpService service;
	private DreamView dreamView;
	/**
	 * Cleared after the first locked canvas sizes the view.
	 */
	private boolean needsSizing = true;
	/**
	 * Overwritten by the stored setting (default 30) in onCreate; 60 applies only before that.
	 */
	private int frameRate = 60;
    private boolean visible = true;
	private final Handler handler = new Handler();
	private final Runnable drawTask = new DrawRunnable(this);

	LwpEngine(LwpService service) {
		// Engine is an inner class of WallpaperService, so its superclass constructor needs this
		// qualified call, which makes the service the enclosing instance.
		service.super();
		this.service = service;
		setTouchEventsEnabled(true);
        // Kept on the service so that onDestroy unregisters from the same preferences object.
        service.preferences = service.getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE);
        service.preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Draws one frame and schedules the next one while visible.
	 */
	final void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();
		// lockCanvas may return null; then nothing is drawn and no next frame is queued, so
		// drawing resumes only when a callback posts the task again.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
            if(needsSizing) {
                dreamView.setDimensions(canvas.getWidth(), canvas.getHeight());
                needsSizing = false;
            }

            // Update animation and draw
			dreamView.render(canvas);
			holder.unlockCanvasAndPost(canvas);

			// Repeat changes
			handler.removeCallbacks(drawTask);
			// Pending copies were just removed, so at most one draw stays queued. At 30 fps the
			// integer delay is 1000 / 30 = 33 ms.
			if (this.visible) {
				handler.postDelayed(drawTask, 1000 / frameRate);
			}
		}
	}

	// LifeCycle overrides

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		this.dreamView = new DreamView(this.service.context);
        frameRate = service.getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE).getInt("pref_performance_framerate", 30);
        dreamView.isWallpaper = true;

        if(this.visible) {
            handler.post(this.drawTask);
        } else {
            handler.removeCallbacks(this.drawTask);

        }
	}

	@Override
	public void onDestroy() {
        service.preferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
		// xOffset runs from 0 to 1 across home screens, so the view's scroll ranges from 0 to 10.
		if (this.dreamView != null)
			this.dreamView.scrollOffset = 10.0f * xOffset;
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (this.dreamView != null) {
            Log.d("LwpService", "Shared preference "  + key + " changed. Reloading settings...");
            this.dreamView.loadPreferences();
        }
        // Read on every change, even before the view exists.
        frameRate = prefs.getInt("pref_performance_framerate", 30);

        // Every key change triggers a broadcast, including keys unrelated to colors.
        ColorUtils.sendColorsToWidgets(service.getApplicationContext());
    }

	@Override
	public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
		super.onSurfaceChanged(holder, format, width, height);
		this.dreamView.setDimensions(width, height);
        // The grid is rebuilt for the new pixel size before drawing restarts.
        this.dreamView.initializeGrid(width, height);
		if (this.visible) {
			handler.post(this.drawTask);
		}
	}
	
	@Override
	public void onSurfaceDestroyed(final SurfaceHolder surfaceHolder) {
		super.onSurfaceDestroyed(surfaceHolder);
		this.visible = false;
		handler.removeCallbacks(this.drawTask);
	}
	
	@Override
	public void onTouchEvent(final MotionEvent event) {
        dreamView.onTouchEvent(event);
        // A two-finger touch reloads the frame rate from preferences.
        if (event.getPointerCount() == 2){
            frameRate = service.getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE).getInt("pref_performance_framerate", 30);
        }
	}
	
	@Override
	public void onVisibilityChanged(final boolean visible) {
		this.visible = visible;

		if (visible) {
            if (this.dreamView != null) {
                Log.d("LwpService", "Resetting...");
                this.dreamView.setDimensions(-1, -1);
            }
			handler.post(this.drawTask);
		} else {
			handler.removeCallbacks(this.drawTask);
		}
	}
}
