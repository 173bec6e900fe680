/*
 * Runnable that the engine's handler posts to draw one frame; any exception is logged instead of
 * leaving run.
 */
package com.quaneto.conway.animation;

import android.util.Log;

class DrawRunnable implements Runnable {
	final LwpEngine engine;
	
	DrawRunnable(LwpEngine engine) { this.engine = engine; }
	
	@Override
	public void run() {
		try {
			this.engine.drawFrame();
		} catch (Exception e) {
			Log.e("LwpService", "Exception when drawing wallpaper: " + e.toString());
		}
	}
}
