/*
 * Tests that run the cell maps directly on a 320x320 bitmap canvas, without the wallpaper engine.
 * emptySquareMap() switches off random seeding and respawning on the shared DreamView, then builds
 * a 20x20 PatternCellMap with 16 px cells, exactly filling the canvas. Cells added by addCell are
 * in place after the first update(), and each further update() computes one generation; current()
 * reads the grid the swapped flag marks as the latest. The last test reads colour preferences
 * through ColorAnimationUtils.
 */
package com.quaneto.conway.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellMapTest {
    final DreamView view = new DreamView(RuntimeEnvironment.getApplication());
    final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));

    PatternCellMap emptySquareMap() {
        // Both flags are set before the map is built so it starts with no live cells.
        view.randomizeOnStart = false;
        view.respawnWhenStatic = false;
        return new PatternCellMap(view, 20, 20, 16);
    }

    static boolean[][] current(PatternCellMap map) {
        return map.swapped ? map.gridA : map.gridB;
    }

    static int liveCells(boolean[][] grid) {
        int count = 0;
        for (boolean[] column : grid) {
            for (boolean cell : column) {
                if (cell) count++;
            }
        }
        return count;
    }

    @Test
    public void squareBlinkerTurnsAcrossTheWrappingEdge() {
        PatternCellMap map = emptySquareMap();
        // Rows wrap: -1 becomes 19, 20 becomes 0 and 21 becomes 1, so this is a vertical blinker
        // centred on row 0 of column 5.
        map.addCell(5, -1);
        map.addCell(5, 20);
        map.addCell(5, 21);
        // The first update places the queued cells; the second turns the blinker flat across
        // columns 4, 5 and 6 of row 0.
        map.update(canvas);
        map.update(canvas);

        boolean[][] grid = current(map);
        assertEquals(3, liveCells(grid));
        assertTrue(grid[4][0] && grid[5][0] && grid[6][0]);
    }

    @Test
    public void squareSidesHaveTheGivenLengthAwayFromTheOrigin() {
        PatternCellMap map = emptySquareMap();
        // From (10, 10) a side of 4 reaches index 13; nothing reaches index 15.
        map.spawnSquare(10, 10, 4);
        map.update(canvas);

        boolean[][] grid = current(map);
        assertTrue(grid[13][10] && grid[10][13] && grid[13][14] && grid[14][13]);
        assertFalse(grid[15][10] || grid[10][15]);
    }

    @Test
    public void staticPopulationIsReseededOnlyEveryFewGenerations() {
        view.spawnShapes = new String[]{"5"};
        view.cellMap = emptySquareMap();
        view.respawnWhenStatic = true;
        PatternCellMap map = (PatternCellMap) view.cellMap;
        // A 2x2 block is a still life, so the population stays at 4 until the map is reseeded.
        map.addCell(3, 3);
        map.addCell(3, 4);
        map.addCell(4, 3);
        map.addCell(4, 4);

        for (int generation = 1; generation < DreamView.STATIC_CHECK_INTERVAL; generation++) {
            view.render(canvas);
            assertEquals(4, liveCells(current(map)));
        }
        // The reseed shows up within two renders once the generation count reaches the check
        // interval.
        view.render(canvas);
        view.render(canvas);
        assertTrue(liveCells(current(map)) > 4);
    }

    @Test
    public void hexagonalCellsCountSixNeighbours() {
        SimpleCellMap map = new SimpleCellMap(view, 10, 10, 16);
        // Cells queued by the constructor are dropped so only the cells added here count.
        map.pendingCells.clear();
        // (5, 5)'s neighbours: the columns beside it at rows 4 and 6, its own column at rows 3 and 7.
        map.addCell(4, 4);
        map.addCell(4, 6);
        map.addCell(5, 3);
        // Square-grid neighbours of (2, 8) that are no neighbours here.
        map.addCell(1, 8);
        map.addCell(3, 8);
        map.addCell(2, 7);
        // A touch just past the last column lands on the first.
        map.addCellAt(10 * 16, 0);
        map.update(canvas);
        assertTrue((map.swapped ? map.gridA : map.gridB)[0][0]);
        map.update(canvas);

        boolean[][] grid = map.swapped ? map.gridA : map.gridB;
        assertTrue(grid[5][5]);
        assertFalse(grid[2][8]);
        assertFalse(grid[1][8]);
    }

    @Test
    public void unsetColoursDifferAndStoredOnesAreRead() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("gameoflife_lwp", 0);
        // With nothing stored, each key yields a different colour.
        int live = ColorAnimationUtils.getColor(prefs, "pref_appearance_live_color");
        int dead = ColorAnimationUtils.getColor(prefs, "pref_appearance_dead_color");
        int background = ColorAnimationUtils.getColor(prefs, "pref_appearance_background_color");
        assertNotEquals(live, dead);
        assertNotEquals(live, background);
        assertNotEquals(dead, background);

        prefs.edit().putInt("pref_appearance_live_color_swatch", 9).putInt("pref_appearance_live_color", 4).commit();
        assertEquals(ColorAnimationUtils.getColor(9, 4), ColorAnimationUtils.getColor(prefs, "pref_appearance_live_color"));
    }
}
