/*
 * Runs Conway's Game of Life on a boolean grid whose edges wrap, and draws each generation onto a
 * Canvas. Two grids alternate as current and next, chosen by the swapped flag: update builds the
 * next generation from the current one, draws each cell as it goes, then flips the flag. Cells
 * from touches or the spawn methods are queued in pendingCells and written into the freshly
 * cleared next grid at the start of the following update, before the rules run. A third grid keeps
 * an earlier generation so that checkStatic can detect a stalled population and queue a new shape.
 */
package com.quaneto.conway.animation;

import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class PatternCellMap extends CellMap {

    /**
     * In each pattern '#' marks a live cell and any other character an empty one. stampPattern
     * walks the rows in order.
     */
    static final String[] gliderPattern =  {"-#-",
                                           "--#",
                                           "###"};

    static final String[] spaceshipPattern = {"--##-",
                                             "##-##",
                                             "####-",
                                             "-##--"};

    static final String[] pulsarPattern =  {"--###---###--",
                                           "-------------",
                                           "#----#-#----#",
                                           "#----#-#----#",
                                           "#----#-#----#",
                                           "--###---###--",
                                           "-------------",
                                           "--###---###--",
                                           "#----#-#----#",
                                           "#----#-#----#",
                                           "#----#-#----#",
                                           "-------------",
                                           "--###---###--"};

    static final String[] toadPattern = {  "-###",
                                           "###-"
    };

    static final String[] blockPairPattern = {  "##--",
                                                "##--",
                                                "--##",
                                                "--##"};

    static final String[] rPentominoPattern = {"-##",
                                              "##-",
                                              "-#-"};

    static final String[] acornPattern = {  "------#-",
                                            "##------",
                                            "-#---###"};

    static final String[] diehardPattern = {"-#-----",
                                            "---#---",
                                            "##--###"};

    /**
     * The trailing empty row stamps no cells.
     */
    static final String[] gunPatternA = {   "------#-",
                                            "----#-##",
                                            "----#-#-",
                                            "----#---",
                                            "--#-----",
                                            "#-#-----",
                                            ""};

    static final String[] gunPatternB = {   "###-#",
                                            "#----",
                                            "---##",
                                            "-##-#",
                                            "#-#-#"};

    /**
     * A single 39-character row. Because stampPattern puts characters along the second coordinate,
     * it becomes a 39-cell run down one column.
     */
    static final String[] longPattern = {   "########-#####---###------#######-#####"};

    static final String[] gunPatternC = {   "------------------------#-----------",
                                            "----------------------#-#-----------",
                                            "------------##------##------------##",
                                            "-----------#---#----##------------##",
                                            "##--------#-----#---##--------------",
                                            "##--------#---#-##----#-#-----------",
                                            "----------#-----#-------#-----------",
                                            "-----------#---#--------------------",
                                            "------------##----------------------"};

    int width;  // Number of cells wide
    int height;  // Number of cells high
    /**
     * Alternate as current and next generation; see currentGrid and nextGrid.
     */
    boolean[][] gridA;
    boolean[][] gridB;
    boolean[][] gridC;  // Compared to (gridA or gridB) to check if the population is static
    /**
     * False means gridB is current and gridA receives the next generation. The flag flips after
     * each update.
     */
    boolean swapped = false;
    /**
     * Points in grid coordinates. The next update writes them into the next grid and then clears
     * the list.
     */
    private ArrayList pendingCells;

    /**
     * Grids are allocated only by the sized constructor, so an instance built this way has null
     * grids and zero size.
     */
    public PatternCellMap(){
        super();
        popSpawnCountMin = 4;
        initialize();

        pendingCells = new ArrayList<Point>();
    }

    /**
     * dreamView and the size fields are assigned before populate because the spawn path it may
     * take reads them.
     */
    public PatternCellMap(DreamView view, int cols, int rows, int initialCellSize){
        this();
        dreamView = view;
        this.width = cols;
        this.height = rows;
        gridA = new boolean[width][height];
        gridB = new boolean[width][height];
        gridC = new boolean[width][height];
        cellSize = initialCellSize;

        populate();
    }

    /**
     * Count the number of live cells
     */
    private int countLiveCells(boolean[][] grid){
        int count = 0;
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                if(grid[col][row]){
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The number of neighbouring live cells
     */
    private int countNeighbours(boolean[][] grid, final int col, final int row){
        // Each edge wraps to the opposite side, so the grid behaves as a torus. With width 10,
        // column 9 gets east = 0 and column 0 gets west = 9.
        int neighbours = 0;

        int west = col - 1;
        int east = col + 1;
        int north = row - 1;
        int south = row + 1;

        if (col == 0){
            west = width - 1;
        }
        if (col == width - 1){
            east = 0;
        }
        if (row == 0){
            north = height - 1;
        }
        if (row == height - 1){
            south = 0;
        }

        if (grid[west][row]){
            neighbours++;
        }
        if (grid[east][row]){
            neighbours++;
        }
        if (grid[col][north]){
            neighbours++;
        }
        if (grid[col][south]){
            neighbours++;
        }
        if (grid[west][north]){
            neighbours++;
        }
        if (grid[west][south]){
            neighbours++;
        }
        if (grid[east][north]){
            neighbours++;
        }
        if (grid[east][south]){
            neighbours++;
        }

        return neighbours;
    }

    /**
     * The pattern's row index is added to the first coordinate and its character index to the
     * second, so the pattern is placed transposed relative to its text. Each '#' is queued through
     * addCell, which wraps it.
     */
    private void stampPattern(int x, int y, String[] lines){
        boolean flipH, flipV;
        // Rolled for reflecting the pattern, but not applied
        if (Math.random() > 0.5d){
            flipH = true;
        }
        if (Math.random() > 0.5d){
            flipV = true;
        }

        for (int row=0; row < lines.length; row++){
            String currentRow = lines[row];
            for (int col=0; col < currentRow.length(); col++){
                if ('#' == currentRow.charAt(col)){
                    this.addCell(x+row, y+col);
                }
            }
        }
    }

    /**
     * Cell (col, row) covers pixels col*cellSize to (col+1)*cellSize. A live cell is inset by
     * margin; for example, cellSize 20 with margin 2 draws column 3 from x 62 to 78.
     */
    private void drawLiveCell(Canvas canvas, int col, int row){
        int x = col * cellSize;
        int y = row * cellSize;
        canvas.drawRect(x + margin, y + margin, x + cellSize - margin, y + cellSize - margin, liveCellPaint);
    }

    private void drawCell(boolean[][] grid, Canvas canvas, int col, int row){
        if (grid[col][row]){
            drawLiveCell(canvas, col, row);
        } else {
            drawDeadCell(canvas, col, row);
        }
    }

    private void drawDeadCell(Canvas canvas, int col, int row) {
        int x = col * cellSize;
        int y = row * cellSize;
        // Dead cells are inset by borderWidth instead of margin, so the two states can differ in
        // size.
        canvas.drawRect(x + borderWidth, y + borderWidth, x + cellSize - borderWidth, y + cellSize - borderWidth, deadCellPaint);
    }

    /**
     * Midpoint circle. It walks one octant from (0, radius) while y >= x and mirrors each point
     * into all eight octants. p starts at 1 - radius: while p is negative y stays, otherwise y
     * steps inward. A radius of 1 or less is replaced by a random radius below half the smaller
     * grid side; a result of 0 yields a single cell.
     */
    private void plotCircle(int x0, int y0, int radius){
        if (radius <= 1)
            radius = (int)(Math.random() * Math.min(width / 2, height / 2));

        Log.d("CellMap", "Circle radius = " + radius);

        int x = 0;
        int y = radius;
        int p = 1 - radius;

        while (y >= x) {
            this.addCell(x0 + y, y0 + x);
            this.addCell(x0 + x, y0 + y);
            this.addCell(x0 - y, y0 + x);
            this.addCell(x0 - x, y0 + y);
            this.addCell(x0 - y, y0 - x);
            this.addCell(x0 - x, y0 - y);
            this.addCell(x0 + y, y0 - x);
            this.addCell(x0 + x, y0 - y);

            x += 1;

           if (p < 0)
               p += 2 * x + 1;
           else
           {
               y -= 1;
               p += 2 * (x - y) + 1;
           }
        }
    }

    private boolean[][] currentGrid(){
        // When swapped is false, gridB is current and gridA is next.
        return swapped ? gridA : gridB;
    }

    private boolean[][] nextGrid(){
        return swapped ? gridB : gridA;
    }

    /**
     * Allocates a new array instead of zeroing the old one, so gridC, which may point at the old
     * array, keeps that generation.
     */
    private void clearNextGrid(){
        if (swapped){
            gridB = new boolean[width][height];
        } else {
            gridA = new boolean[width][height];
        }
    }

    /**
     * This wraps by one grid width, not by modulo. With width=10, 11 becomes 1 and -4 becomes 6.
     */
    private Point wrapPoint(int col, int row){
        Point wrapped = new Point(col, row);

        // A point more than one size outside stays out of range. Its write in update then throws,
        // and the exception is caught and logged there.
        if (wrapped.x > width - 1)
            wrapped.x -= width;
        if (wrapped.x < 0)
            wrapped.x += width;
        if (wrapped.y > height - 1)
            wrapped.y -= height;
        if (wrapped.y < 0)
            wrapped.y += height;

        return wrapped;
    }

    // Overrides
    @Override
    public void reset() {
        // Only the grids are replaced; queued cells and the swapped flag stay as they were.
        gridA = new boolean[width][height];
        gridB = new boolean[width][height];
        gridC = new boolean[width][height];
    }

    @Override
    public void update(Canvas canvas) {
        super.update(canvas);
        // The next grid must start empty, because the rules below only ever set dead cells to true
        // and never clear them.
        clearNextGrid();

        // Queued cells are written before the rules run. Where the current cell is alive, the
        // rules overwrite the queued value. Where it is dead, nothing sets it back to false, so
        // the queued cell lives in the next generation.
        if (!pendingCells.isEmpty()){
            for (Object object : pendingCells){
                Point p = (Point) object;
                try {
                    nextGrid()[p.x][p.y] = true;
                } catch (Exception e){
                    Log.e("CellMap", "Error adding cell: " + e.toString());
                }
            }
            Log.d("CellMap", "Added " + pendingCells.size() + " new cells.");
            pendingCells.clear();
        }

        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                // Neighbours always come from the current grid, so every cell reads the same
                // generation whatever the loop order.
                int neighbours = countNeighbours(currentGrid(), col, row);

                if (currentGrid()[col][row]) {  // If this cell is occupied
                    if (neighbours < 2) {
                        // Under-population
                        nextGrid()[col][row] = false;
                    } else if (neighbours > 3) {
                        // Over-population
                        nextGrid()[col][row] = false;
                    } else {
                        // Lives on to the next generation
                        nextGrid()[col][row] = true;
                    }
                } else {  // If this cell is empty
                    if (neighbours == 3) {
                        // Reproduction
                        nextGrid()[col][row] = true;
                    }
                }
                // Each cell is drawn as soon as its next state is set, so one pass both steps and
                // paints.
                drawCell(nextGrid(), canvas, col, row);
            }
        }
        // The grid just written becomes current for the next call and for redraw.
        swapped = !swapped;
    }

    /**
     * Equal grids mean a still life or a repeat every two generations. Equal live counts against
     * gridC are also treated as static, even when cells sit in different places. Each case queues
     * one new shape through randomize without clearing the grid. gridC then points at the current
     * grid, and it keeps those cells because clearNextGrid later replaces that array rather than
     * clearing it.
     */
    @Override
    public void checkStatic() {
        // Compare each grid to the most recent. If there is a match (population is static), reseed the map.
        if (dreamView.respawnWhenStatic) {
            if (Arrays.deepEquals(gridA, gridB)) {
                randomize();
            } else if (Arrays.deepEquals(gridC, gridA)) {
                randomize();
            } else if (Arrays.deepEquals(gridC, gridB)) {
                randomize();
            } else if (countLiveCells(gridC) == countLiveCells(gridB)) {
                Log.d("CellMap", "Population appears to be static - spawning new shape.");
                randomize();
            } else if (countLiveCells(gridC) == countLiveCells(gridA)) {
                Log.d("CellMap", "Population appears to be static - spawning new shape.");
                randomize();
            }
            gridC = currentGrid();
        }
    }

    @Override
    public void redraw(Canvas canvas) {
        // Repaints the current grid without advancing it or applying queued cells.
        super.update(canvas);
        for (int x = 0; x < width; x++){
            for (int y = 0; y < height; y++){
                drawCell(currentGrid(), canvas, x, y);
            }
        }
    }

    @Override
    public void addCellAt(int x, int y) {
        // Pixels become cells by integer division; with cellSize 20, (45, 130) becomes (2, 6).
        // This path is not wrapped, so a point past the last cell fails when update writes it and
        // is only logged.
        pendingCells.add(new Point(x / cellSize, y / cellSize));
    }

    @Override
    public void spawnAt(int x, int y, boolean gridScaleCoordinates){
        // Callers that already pass grid coordinates, such as randomize, skip the division.
        if (!gridScaleCoordinates) {
            x = x / cellSize;
            y = y / cellSize;
        }

        // Picks one entry of dreamView.spawnShapes with equal odds. Integer.valueOf turns it into
        // a shape family from 0 to 5, and any other value spawns nothing.
        int roll = (int)(Math.random() * dreamView.spawnShapes.length);
        switch (Integer.valueOf(dreamView.spawnShapes[roll])){
            case 0:
                Log.d("CellMap", "Spawning space ship.");
                spawnSmallPattern(x, y);
                break;
            case 1:
                Log.d("CellMap", "Spawning geometric.");
                spawnRandomShape(x, y);
                break;
            case 2:
                Log.d("CellMap", "Spawning oscillator.");
                spawnOscillator(x, y);
                break;
            case 3:
                Log.d("CellMap", "Spawning methuselah.");
                spawnMethuselah(x, y);
                break;
            case 4:
                Log.d("CellMap", "Spawning gun.");
                spawnGun(x, y);
                break;
            case 5:
                Log.d("CellMap", "Spawning random.");
                fillRandom();
                break;
        }
    }

    // Other methods
    public void spawnHorizontalLine(int x, int y, int length){
        // length 0 means the full width. x=3 and length=5 fills columns 3 to 7.
        if (length == 0){
            length = width;
        }
        Log.d("CellMap", "Spawning horizontal line of length " + length);
        // addCell wraps columns past the right edge, so a full-width line starting at x = 3 still
        // covers every column once.
        for (int col = x; col < x + length; col++){
            addCell(col, y);
        }
    }

    public void spawnVerticalLine(int x, int y, int length){
        // length 0 means the full height. y=3 and length=5 fills rows 3 to 7.
        if (length == 0){
            length = height;
        }
        Log.d("CellMap", "Spawning vertical line of length " + length);
        for (int row = y; row < y + length; row++){
            addCell(x, row);
        }
    }

    /**
     * Outlines a square with its corner at (x, y). With length 4 at (0, 0), rows 0 and 4 fill
     * columns 0 to 3, and columns 0 and 4 fill rows 0 to 3, leaving (4, 4) empty. A random
     * replacement length of 0 makes every line span the whole grid, because 0 means full length
     * for the line methods.
     */
    public void spawnSquare(int x, int y, int length){
        if (length <= 1){
            length = (int)(Math.random() * Math.min(width / 2, height / 2));
        }

        spawnHorizontalLine(x, y, length);
        spawnVerticalLine(x, y, length);
        spawnHorizontalLine(x, y+length, length);
        spawnVerticalLine(x+length, y, length);
    }

    public void spawnSmallPattern(int x, int y){
        // Glider and spaceship have even odds.
        if (Math.random() > 0.5f)
            spawnGlider(x, y);
        else
            spawnSpaceship(x, y);
    }

    public void spawnGlider(int x, int y){
        stampPattern(x, y, gliderPattern);
    }

    public void spawnSpaceship(int x, int y){
        stampPattern(x, y, spaceshipPattern);
    }

    /**
     * Either flag queues one random spawn; with both off, the grid starts empty.
     */
    public void populate() {
        if (dreamView.randomizeOnStart) {
            randomize();
        } else if (dreamView.respawnWhenStatic) {
            randomize();
        }
    }

    public void spawnRandomShape(int x, int y){
        // The three shape kinds each get about a third of the roll.
        double roll = Math.random();
        if (roll < 0.33){
            plotCircle(x, y, -1);
        }
        else if (roll < 0.66){
            spawnSquare(x, y, -1);
        }
        else {
            spawnRandomLine(x, y);
        }
    }

    public void randomize(){
        // Passes grid-scale coordinates, so spawnAt skips the pixel division.
        spawnAt((int)(Math.random() * width), (int)(Math.random() * height), true);
    }

    public void spawnRandomLine(int x, int y){
        // When the flag is true, the line runs along x with a length drawn from the width;
        // otherwise it runs along y with a length drawn from the height. Lengths below 3 are
        // raised to 3, and negative start coordinates are replaced by random ones.
        boolean vertical = false;
        if (Math.random() < 0.5){
            vertical = true;
        }
        if (vertical){
            double roll = Math.random();
            int range = (int)(roll * width);
            if (range < 3)
                range = 3;
            if (x < 0)
                x = (int)(Math.random() * width);
            if (y < 0)
                y = (int)(Math.random() * height);
            spawnHorizontalLine(x, y, range);
        }
        else {
            double roll = Math.random();
            int range = (int)(roll * height);
            if (range < 3)
                range = 3;
            if (x < 0)
                x = (int)(Math.random() * width);
            if (y < 0)
                y = (int)(Math.random() * height);
            spawnVerticalLine(x, y, range);
        }
    }

    /**
     * Each cell is queued with a chance of about 0.1, so a 40 by 60 grid gets about 240 cells.
     * Live cells are never cleared.
     */
    public void fillRandom() {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (Math.random() > 0.9){
                        addCell(x, y);
                    }
            }
        }
    }

    public void spawnOscillator(int x, int y){
        double roll = Math.random();
        // Above 0.66 gives the block pair, above 0.33 the toad, and the rest the pulsar.
        if (roll > 0.66){
            stampPattern(x, y, blockPairPattern);
        } else if (roll > 0.33){
            stampPattern(x, y, toadPattern);
        } else {
            stampPattern(x, y, pulsarPattern);
        }
    }

    public void spawnMethuselah(int x, int y){
        double roll = Math.random();
        if (roll > 0.66){
            stampPattern(x, y, rPentominoPattern);
        } else if (roll > 0.33){
            stampPattern(x, y, acornPattern);
        } else {
            stampPattern(x, y, diehardPattern);
        }
    }

    public void spawnGun(int x, int y){
        double roll = Math.random();
        // Each quarter of the roll selects one of the four gun tables.
        if (roll < 0.25){
            stampPattern(x, y, gunPatternA);
        } else if (roll < 0.5) {
            stampPattern(x, y, gunPatternB);
        } else if (roll < 0.75) {
            stampPattern(x, y, longPattern);
        } else {
            stampPattern(x, y, gunPatternC);
        }
    }

    /**
     * Wraps once and queues; the cell appears only on the next update.
     */
    public void addCell(int col, int row) {
        pendingCells.add(wrapPoint(col, row));
    }
}
