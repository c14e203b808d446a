/*
 * Checks whether a point lies strictly inside a sprite's rectangle and remembers that rectangle so
 * draw can outline it in red for debugging.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class HitBoxes {

    RectF primaryRect = null, secondaryRect =null;

    public void draw(Canvas canvas) { //To debug hitboxes.
        Paint boxStroke = new Paint();
        boxStroke.setColor(Color.RED);
        boxStroke.setStyle(Paint.Style.STROKE);
        boxStroke.setStrokeWidth(5);

        if (primaryRect != null) {
            canvas.drawRect(primaryRect, boxStroke);
        }
        if (secondaryRect != null) {
            canvas.drawRect(secondaryRect, boxStroke);
        }
    }

    public boolean hitTest(int sprite1X, int sprite1Y, int sprite1Width, int sprite1Height, int xPos, int yPos) {
        int right = sprite1Width+sprite1X, bottom = sprite1Height+sprite1Y;
        // The rectangle is stored before the test, so it is kept whether or not the point hits.
        primaryRect = new RectF(sprite1X, sprite1Y, right, bottom);
        // The comparisons are strict, so edge points miss: for a sprite at x=10 with width 20,
        // only xPos 11 to 29 can hit.
        if (xPos>sprite1X && yPos>sprite1Y && xPos<right && yPos<bottom) {
            return true;
        }
        return false;
    }
}
