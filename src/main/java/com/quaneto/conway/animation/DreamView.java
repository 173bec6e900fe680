/*
 * Holds the Game of Life settings and drives a CellMap. The constructor loads the settings. Each
 * render then measures the canvas if needed, builds the map lazily, applies the colours, draws one
 * update shifted by scrollOffset and counts the generation. Touches reach the map only once it
 * exists. Calling loadPreferences again changes colours and flags at once, but rebuilds the map
 * only for a new size or grid type.
 */
package com.quaneto.conway.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.Set;

/**
 * Runs the Game of Life on a square or hexagonal map with the settings stored in gameoflife_lwp,
 * and draws a generation on each render.
 */
public class DreamView extends View {
    // checkStatic compares with a snapshot from its previous call, so it may not run every generation.
    static final int STATIC_CHECK_INTERVAL = 10;
    /**
     * Used when no shapes are stored or the stored set is empty, so spawning has a shape to pick
     * from.
     */
    static final String[] ALL_SPAWN_SHAPES = {"0", "1", "2", "3", "4", "5"};

    boolean isWallpaper = false;
    float scrollOffset = 0;
    boolean randomizeOnStart;
    boolean respawnWhenStatic;
    String[] spawnShapes;
    int liveColor;
    int deadColor;
    int backgroundColor;
    int cellSize;
    boolean hexagonal;
    /**
     * -1 marks a size not yet taken from the canvas.
     */
    int width = -1;
    int height = -1;
    CellMap cellMap;
    int generation = 0;

    public DreamView(Context context) {
        super(context);
        loadPreferences();
    }

    /**
     * A new grid type or cell size drops the map, and the next render builds it with the new
     * settings.
     */
    public void loadPreferences() {
        SharedPreferences prefs = getContext().getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE);
        liveColor = ColorAnimationUtils.getColor(prefs, "pref_appearance_live_color");
        deadColor = ColorAnimationUtils.getColor(prefs, "pref_appearance_dead_color");
        backgroundColor = ColorAnimationUtils.getColor(prefs, "pref_appearance_background_color");
        randomizeOnStart = prefs.getBoolean("pref_simulation_randomize_on_start", true);
        respawnWhenStatic = prefs.getBoolean("pref_simulation_respawn_when_static", true);
        Set<String> shapes = prefs.getStringSet("pref_simulation_spawn_shapes", null);
        spawnShapes = shapes == null || shapes.isEmpty() ? ALL_SPAWN_SHAPES : shapes.toArray(new String[0]);

        // The size is stored as a String and parsed; a value that is not an integer makes parseInt
        // throw NumberFormatException.
        int size = Integer.parseInt(prefs.getString("pref_appearance_cell_size", "16"));
        boolean hex = "1".equals(prefs.getString("pref_appearance_grid_type", "0"));
        // On the first call cellSize is 0, so any stored size counts as a change, and cellMap
        // stays null until render.
        if (size != cellSize || hex != hexagonal) {
            cellSize = size;
            hexagonal = hex;
            cellMap = null;
        }
    }

    /**
     * -1, -1 makes the next render measure its canvas.
     */
    public void setDimensions(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * The map has a cell more than fits each way, so that every pixel a touch reaches is on it.
     */
    public void initializeGrid(int w, int h) {
        // At 1080 by 1920 pixels with size 16, this gives 68 columns and 121 rows.
        int cols = w / cellSize + 1;
        int rows = h / cellSize + 1;
        if (hexagonal) {
            cellMap = new SimpleCellMap(this, cols, rows, cellSize);
        } else {
            cellMap = new PatternCellMap(this, cols, rows, cellSize);
        }
        // Restarting the count keeps the static checks on a new map at generations 10, 20 and so
        // on.
        generation = 0;
    }

    public void render(Canvas canvas) {
        if (width < 0 || height < 0) {
            setDimensions(canvas.getWidth(), canvas.getHeight());
        }
        if (cellMap == null) {
            initializeGrid(width, height);
        }
        cellMap.liveCellPaint.setColor(liveColor);
        cellMap.deadCellPaint.setColor(deadColor);

        // save and restore keep the scroll translation from affecting anything drawn on this
        // canvas afterwards.
        canvas.save();
        canvas.translate(-scrollOffset, 0);
        cellMap.update(canvas);
        canvas.restore();

        generation++;
        // The check runs after the 10th, 20th, 30th render since the map was built.
        if (generation % STATIC_CHECK_INTERVAL == 0) {
            cellMap.checkStatic();
        }
    }

    /**
     * A touch adds a cell where it lands, and its first contact also spawns a shape there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first render there is no map, so the touch is left unhandled.
        if (cellMap == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cellMap.spawnAt(x, y, false);
        }
        cellMap.addCellAt(x, y);
        // Returning true after ACTION_DOWN is what keeps the later move events coming to this
        // view.
        return true;
    }
}
