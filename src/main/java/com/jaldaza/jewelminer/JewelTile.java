package com.jaldaza.jewelminer;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.jaldaza.cykablyatRnbncbu.AnimatedSprite;
import com.jaldaza.cykablyatRnbncbu.SliderController;
import com.jaldaza.cykablyatRnbncbu.SmoothValue;
import com.jaldaza.cykablyatRnbncbu.GameActivity;

import java.util.ArrayList;
import java.util.List;

import mazlow.holeinthehead.abbelsus.R;

// Loads all jewel sprites, creates and moves jewel tiles, and findMatches checks for jewels of the same type
// lined up with this one.
public class JewelTile extends SliderController {

    // Five types of regular jewel tiles and one timer jewel tile
    public static int typeOne = 0;
    public static int typeTwo = 1;
    public static int typeThree = 2;
    public static int typeFour = 3;
    public static int typeFive = 4;
    public static int typeTime = 5;

    public int type;
    // Jewel location in the grid
    public int row;
    public int col;
    // Whether this tile is selected
    public boolean selected = false;
    GameActivity game;

    /**
     * The sprite table must already be filled by loadSprites, since the sprite and both screen
     * coordinates are read from it before any field is set.
     */
    public JewelTile(GameActivity game, int type, int column, int row) {
        // x, y position on the screen and sprite drawn
        super(jewelSprites[type].copy(), computeX(game, column), computeY(game, row), game, true);

        this.game = game;

        this.type = type;
        this.col = column;
        this.row = row;
    }

    // Screen position of a grid column
    public static int computeX(GameActivity game, int col) {
        // Margin fraction grows with aspect ratio; on a 1080x1920 screen it is 0.5625 * 0.18 =
        // 0.10125.
        float playAreaWidthFactor = ((float) game.getScreenWidth() / (float) game.getScreenHeight()) * 0.18f;
        // Columns are one sprite width plus 1% of screen width apart, offset by half a sprite
        // because the tile is centred on its position.
        return (int) (col * (jewelSprites[0].getWidth() + game.getScreenWidth() * 0.01f) + jewelSprites[0].getWidth() / 2 + playAreaWidthFactor * game.getScreenWidth());
    }

    // Screen position of a grid row
    public static int computeY(GameActivity game, int row) {
        // Rows are spaced by sprite height plus 1% of screen width, as columns are, so horizontal
        // and vertical gaps match.
        return (int) (row * (jewelSprites[0].getHeight() + game.getScreenWidth() * 0.01f) + jewelSprites[0].getHeight() / 2 + game.getScreenHeight() * 0.3f);
    }

    /**
     * The grid is indexed [column][row] and must hold at least 8 by 10 non-null tiles.
     */
    public static void setPositions(GameActivity game, JewelTile[][] jewels) {
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 10; j++) {
                jewels[i][j].posX = JewelTile.computeX(game, i);
                jewels[i][j].posY = JewelTile.computeY(game, j);
            }
    }

    public void moveTo(int column, int row) {
        // Speed is 1% of screen height, and no action is taken on arrival.
        animatePosition(computeX(game, column), computeY(game, row), game.getScreenHeight() * 0.01f, new SmoothValue.FinishListener() {
            @Override
            public void onFinish() {

            }
        });
    }

    public void moveTo(int column, int row, SmoothValue.FinishListener listener) {
        animatePosition(computeX(game, column), computeY(game, row), game.getScreenHeight() * 0.01f, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    // A jewel tile type is picked at random; a timer jewel is rerolled most of the time to make it rarer.
    public static int randomType() {
        int chance;
        // The timer type is rolled with chance 1/6 and kept 30% of the time, but the reroll can
        // land on it again: 1/6*0.3 + 1/6*0.7*1/6 is about 6.9%.
        if ((chance = (int) (Math.random() * jewelSprites.length)) == typeTime && Math.random() > 0.3f)
            return (int) (Math.random() * jewelSprites.length);
        return chance;
    }

    // Load sprites of all the jewel tiles.
    public static void loadSprites(GameActivity game) {
        float playAreaWidthFactor = ((float) game.getScreenWidth() / (float) game.getScreenHeight()) * 0.18f;
        // Sprite width with border
        int jewelTileWidth = (int) (((game.getScreenWidth() - game.getScreenWidth() * playAreaWidthFactor * 2) / 8.0f - game.getScreenWidth() * 0.01f));

        jewelSprites[typeOne] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeOne]), jewelTileWidth);
        jewelSprites[typeTwo] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeTwo]), jewelTileWidth);
        jewelSprites[typeThree] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeThree]), jewelTileWidth);
        jewelSprites[typeFour] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeFour]), jewelTileWidth);
        jewelSprites[typeFive] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeFive]), jewelTileWidth);
        // Only the timer jewel is built with frame arguments; the other five use the plain
        // constructor.
        jewelSprites[typeTime] = new AnimatedSprite(BitmapFactory.decodeResource(game.getResources(), jewelDrawables[typeTime]), jewelTileWidth, 1, 14, 400);
    }

    // Fill the grid full of jewel tiles.
    public static void createGrid(GameActivity game, JewelTile[][] jewels) {
        for (int i = 0; i < 8; i++) {

            for (int j = 0; j < 10; j++) {
                // Types are random, so a new grid can already contain lines of three.
                jewels[i][j] = new JewelTile(game, JewelTile.randomType(), i, j);
                jewels[i][j].posX = JewelTile.computeX(game, i);
                jewels[i][j].posY = JewelTile.computeY(game, j);
                jewels[i][j].setHostPosition(0.5f, 0.5f);
            }
        }
    }

    // The method goes through the four directions of this jewel tile and adds any matched ones in a list.
    public List<JewelTile> findMatches(JewelTile[][] jewels) {

        List<JewelTile> matches = new ArrayList<JewelTile>();

        // Top
        List<JewelTile> topmost = collectInDirection(jewels, 0);

        // Bottom
        List<JewelTile> bottommost = collectInDirection(jewels, 2);

        // Each list starts with this tile; dropping it here lets the tile be added only once at
        // the end.
        topmost.remove(0);
        bottommost.remove(0);

        // Found at least 3 tiles in a column (top and bottom) of the same type
        if (topmost.size() + bottommost.size() + 1 >= 3) {
            matches.addAll(topmost);
            matches.addAll(bottommost);
        }

        // Left
        List<JewelTile> leftmost = collectInDirection(jewels, 3);
        // Right
        List<JewelTile> rightmost = collectInDirection(jewels, 1);

        leftmost.remove(0);
        rightmost.remove(0);

        // Found at least 3 tiles in a row (left and right) of the same type
        if (leftmost.size() + rightmost.size() + 1 >= 3) {
            matches.addAll(leftmost);
            matches.addAll(rightmost);
        }


        // If any matches were found, this jewel is added to the list as well.
        if (!matches.isEmpty())
            matches.add(this);

        return matches;
    }

    // Checks for jewel type in four directions: Top (0), Right (1), Bottom (2), Left (3)
    public List<JewelTile> collectInDirection(JewelTile[][] jewels, int dir) {

        List<JewelTile> jewelsList = new ArrayList<JewelTile>();
        jewelsList.add(this);

        if (dir == 0) {
            // Recursion stops at the grid edge or the first different type; every cell visited
            // must be non-null.
            if (row > 0 && jewels[col][row - 1].type == type) {
                jewelsList.addAll(jewels[col][row - 1].collectInDirection(jewels, dir));
            }
        } else if (dir == 1) {
            if (col < jewels.length - 1 && jewels[col + 1][row].type == type) {
                jewelsList.addAll(jewels[col + 1][row].collectInDirection(jewels, dir));
            }
        } else if (dir == 2) {
            if (row < jewels[0].length - 1 && jewels[col][row + 1].type == type) {
                jewelsList.addAll(jewels[col][row + 1].collectInDirection(jewels, dir));
            }
        } else if (dir == 3) {
            if (col > 0 && jewels[col - 1][row].type == type) {
                jewelsList.addAll(jewels[col - 1][row].collectInDirection(jewels, dir));
            }
        }

        return jewelsList;
    }

    // Load jewel tile drawables
    static final int[] jewelDrawables = {R.drawable.jewel1, R.drawable.jewel2, R.drawable.jewel3, R.drawable.jewel4,
            R.drawable.jewel5, R.drawable.jewel_time};
    static AnimatedSprite[] jewelSprites = new AnimatedSprite[jewelDrawables.length];

}
