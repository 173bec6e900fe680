/*
 * Steps a grid of cells under Conway's counts (a live cell survives with 2 or 3 neighbours, a dead
 * one is born with 3), but each cell has six neighbours instead of eight, and cells are drawn as
 * rectangles. gridA and gridB alternate as current and next through the swapped flag. Cells queued
 * by addCell or addCellAt are written into the cleared next grid at the start of update, before
 * the rules run. Construction queues a random fill of about a tenth of the cells and derives the
 * drawn cell width, height and column spacing from cellSize. checkStatic and spawnAt do nothing.
 */
package com.quaneto.conway.animation;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;

public class SimpleCellMap extends CellMap {

    boolean[][] gridA;
    boolean[][] gridB;
    boolean[][] gridC;

    int columns;  // Number of cells wide
    int rows;  // Number of cells high
    int cellWidth;
    int cellHeight;
    int rowOffsetStep;
    /**
     * Extra horizontal pixels added per column; updateCellSizes sets it.
     */
    int rowOffset = 0;
    boolean swapped = false;
    ArrayList pendingCells;
    Path path;

    public SimpleCellMap(){
        super();
        popSpawnCountMin = 4;
        initialize();

        pendingCells = new ArrayList<Point>();
        path = new Path();
    }

    /**
     * populate only queues cells, so it can run before the drawn sizes are derived.
     */
    public SimpleCellMap(DreamView view, int cols, int rows, int initialCellSize){
        this();
        dreamView = view;
        this.columns = cols;
        this.rows = rows;
        gridA = new boolean[columns][rows];
        gridB = new boolean[columns][rows];
        gridC = new boolean[columns][rows];
        cellSize = initialCellSize;

        populate();

        updateCellSizes();
    }

    /**
     * The number of neighbouring live cells
     */
    private int countNeighbours(boolean[][] grid, final int col, final int row){
        // Check 6 surrounding cells in a hexagonal grid

        int neighbours = 0;

        // Six neighbours: the same column two rows up and down, and one row up and down in each
        // adjacent column. Every index wraps to the far edge; with 10 rows, row 1 gets y2 = 9 and
        // y4 = 3, and row 0 gets y2 = 8.
        int x1 = col - 1;
        if (col == 0){
            x1 = columns - 1;
        }
        int y1 = row - 1;
        if (row == 0){
            y1 = rows - 1;
        }
        int y2 = row - 2;
        if (row == 0){
            y2 = rows - 2;
        } else if (row == 1){
            y2 = rows - 1;
        }
        int y3 = row + 1;
        if (row == rows - 1){
            y3 = 0;
        }

        int y4 = row + 2;
        if (row == rows - 1){
            y4 = 1;
        } else if (row == rows - 2){
            y4 = 0;
        }

        int x5 = col + 1;
        if (col == columns - 1){
            x5 = 0;
        }

        if (grid[x1][y1])
            neighbours++;
        if (grid[x1][y3])
            neighbours++;
        if (grid[col][y2])
            neighbours++;
        if (grid[col][y4])
            neighbours++;
        if (grid[x5][y1])
            neighbours++;
        if (grid[x5][y3])
            neighbours++;

        return neighbours;
    }

    private void drawLiveCell(Canvas canvas, int col, int row) {
        // Columns are spaced cellWidth + rowOffset apart. With cellSize 10, cellWidth is 20 and
        // rowOffset is 15, so column 2 starts at x = 70.
        int x = (col * cellWidth) + (rowOffset * col);
        int y = row * cellHeight;

        canvas.drawRect(x, y, x + cellWidth, y + cellHeight, liveCellPaint);
    }

    private void drawCell(boolean[][] grid, Canvas canvas, int col, int row){
        if (grid[col][row]){
            drawLiveCell(canvas, col, row);
        } else {
            drawDeadCell(canvas, col, row);
        }
    }

    private void drawDeadCell(Canvas canvas, int col, int row) {
        int x = (col * cellWidth) + (rowOffset * col);
        int y = row * cellHeight;

        canvas.drawRect(x, y, x + cellWidth, y + cellHeight, deadCellPaint);
    }

    private int cellSize(int baseSize){
        return baseSize * 2;
    }

    private int hexRowHeight(int baseSize){
        // Multiplies the doubled size by sqrt(3)/2 and truncates; base 10 gives (int) 17.32 = 17.
        return (int)(cellSize(baseSize) * Math.sqrt(3) / 2);
    }

    private int hexColumnStep(int baseSize){
        // Three quarters of the doubled size; base 10 gives 15.
        return (int)(cellSize(baseSize) * 3/4d);
    }

    private Point wrapPoint(int col, int row){
        Point wrapped = new Point(col, row);

        // Any point past an edge snaps to the cell on the opposite edge rather than shifting by
        // the grid size. With 10 columns, both 10 and 25 become 0, and -3 becomes 9. Every queued
        // point is therefore in range.
        if (wrapped.x > columns - 1)
            wrapped.x = 0;
        if (wrapped.x < 0)
            wrapped.x = columns - 1;
        if (wrapped.y > rows - 1)
            wrapped.y = 0;
        if (wrapped.y < 0)
            wrapped.y = rows - 1;

        return wrapped;
    }

    private boolean[][] currentGrid(){
        return swapped ? gridA : gridB;
    }

    private boolean[][] nextGrid(){
        // When swapped is false, gridB is current and gridA is next.
        return swapped ? gridB : gridA;
    }

    private void clearNextGrid(){
        // Allocates a new array, so the next grid starts empty before queued cells and births are
        // written.
        if (swapped){
            gridB = new boolean[columns][rows];
        } else {
            gridA = new boolean[columns][rows];
        }
    }

    private void updateCellSizes(){
        // Only the constructor calls this, so the drawn sizes follow the cellSize given at
        // construction.
        cellWidth = cellSize(cellSize);
        cellHeight = hexRowHeight(cellSize);
        rowOffset = hexColumnStep(cellSize);
    }

    // Overrides
    @Override
    public void reset() {
        gridA = new boolean[columns][rows];
        gridB = new boolean[columns][rows];
        gridC = new boolean[columns][rows];
    }

    @Override
    public void update(Canvas canvas) {
        super.update(canvas);
        clearNextGrid();

        if (!pendingCells.isEmpty()){
            for (Object object : pendingCells){
                Point p = (Point) object;
                // wrapPoint already brought every index into range, so these writes need no
                // exception handling.
                nextGrid()[p.x][p.y] = true;
            }
            Log.d("CellMap", "Added " + pendingCells.size() + " new cells.");
            pendingCells.clear();
        }

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {  // Check the next generation for each pixel
                // Neighbours always come from the current grid, so every cell reads the same
                // generation.
                int neighbours = countNeighbours(currentGrid(), x, y);

                // Logs once per cell per generation, for example 1200 lines for a 30 by 40 grid.
                Log.d("CellMap", "neighbours:" + neighbours);

                if (currentGrid()[x][y]) {  // If this cell is occupied
                    if (neighbours < 2) {
                        // Under-population
                        nextGrid()[x][y] = false;
                    } else if (neighbours > 3) {
                        // Over-population
                        nextGrid()[x][y] = false;
                    } else {
                        // Lives on to the next generation
                        nextGrid()[x][y] = true;
                    }
                } else {  // If this cell is empty
                    if (neighbours == 3) {
                        // Reproduction
                        nextGrid()[x][y] = true;
                    }
                }
                drawCell(nextGrid(), canvas, x, y);
            }
        }
        swapped = !swapped;
    }

    @Override
    public void checkStatic() {}

    @Override
    public void redraw(Canvas canvas) {
        super.update(canvas);
        for (int x = 0; x < columns; x++){
            for (int y = 0; y < rows; y++){
                drawCell(currentGrid(), canvas, x, y);
            }
        }
    }

    @Override
    public void addCellAt(int x, int y) {
        // Pixels are divided by the base cellSize and then snapped into range; with cellSize 10,
        // (45, 130) maps to (4, 13).
        pendingCells.add(wrapPoint(x / cellSize, y / cellSize));
    }

    @Override
    public void spawnAt(int x, int y, boolean gridScaleCoordinates){}

    // Other methods
    public void addCell(int x, int y) {
        pendingCells.add(wrapPoint(x, y));
    }

    public void populate() {
        // Construction always queues a random fill and checks no preference.
        fillRandom();
    }

    public void fillRandom() {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                    // Roughly one cell in ten is queued.
                    if (Math.random() > 0.9)
                        addCell(x, y);
            }
        }
    }
}
