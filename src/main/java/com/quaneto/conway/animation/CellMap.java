/*
 * Holds the state that the concrete maps share: the owning DreamView, the cell size and insets,
 * and the live and dead paints. DreamView.render sets the paints' colours on every frame, so
 * initialize must run before the first render.
 */
package com.quaneto.conway.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base of the square and hexagonal maps. DreamView hands in the cell size and colours the paints;
 * every update and redraw starts by filling the background.
 */
public abstract class CellMap {
    DreamView dreamView;
    int cellSize;
    int margin;
    int borderWidth;
    int popSpawnCountMin;
    Paint liveCellPaint;
    Paint deadCellPaint;

    /**
     * Subclasses set popSpawnCountMin first. Both insets are one pixel, so the background shows
     * between the cells.
     */
    void initialize() {
        margin = 1;
        borderWidth = 1;
        liveCellPaint = new Paint();
        deadCellPaint = new Paint();
    }

    public void update(Canvas canvas) {
        // The colour is read from dreamView on each call, so a new background shows on the next
        // update.
        canvas.drawColor(dreamView.backgroundColor);
    }

    public abstract void reset();

    public abstract void checkStatic();

    public abstract void redraw(Canvas canvas);

    public abstract void addCellAt(int x, int y);

    public abstract void spawnAt(int x, int y, boolean gridScaleCoordinates);
}
