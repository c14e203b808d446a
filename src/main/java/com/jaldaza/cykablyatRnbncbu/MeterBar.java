/*
 * Draws a horizontally centred, rounded meter in three layers: a back bar, an inset fill sized by
 * progress over maxProgress, and an overlay across the lower half. The bar's size comes from the
 * screen size, and its vertical position is offset by the screen's y.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MeterBar extends SliderController {
    int barWidth, barHeight;
    Paint backPaint = new Paint();
    Paint fillPaint = new Paint();
    Paint overlayPaint = new Paint();
    int lane = 0;
    GameActivity screen;
    float progress = 0;
    float maxProgress = 100;

    public MeterBar(GameActivity parentScreen, int backColor, int fillColor, int overlayColor, int width, int height) {
        super(null, width, height, parentScreen, false);

        backPaint.setColor(backColor);
        backPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        overlayPaint.setColor(overlayColor);
        overlayPaint.setAntiAlias(true);

        screen = parentScreen;

        // The bar is half the screen width and a tenth of its height, so a 1080×1920 screen gives
        // 540×192, whatever width and height were passed in.
        barWidth = (int) (screen.getScreenWidth() * .5f);
        barHeight = (int) (screen.getScreenHeight() * .1f);
    }

    @Override
    public int hostHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }


    public void setProgress(int value) {
        // Values above maxProgress are clamped to it, and the int is stored as a float.
        progress = value > maxProgress ? maxProgress : value;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }


    @Override
    public int hostWidth() {
        return barWidth;
    }

    public void setBarWidth(int width) {
        barWidth = width;
    }

    /**
     * The fill is inset by the scaled lane. Its right edge is the centre minus (barWidth +
     * 2·inset)/2, plus progress/maxProgress·barWidth. With a 1000-wide screen, barWidth 500, lane
     * 0 and progress 50, the fill spans x 250 to 500.
     */
    @Override
    public void draw(Canvas canvas) {
        // back bar
        canvas.drawRoundRect(new RectF(screen.getScreenWidth() / 2 - barWidth / 2, posY - screen.y,
                screen.getScreenWidth() / 2 + barWidth / 2, posY + barHeight - screen.y), 4, 4, backPaint);

        // fill
        canvas.drawRoundRect(new RectF(screen.getScreenWidth() / 2 - barWidth / 2 + screen.scaleSize(lane),
                (posY + screen.scaleSize(lane) - screen.y),
                screen.getScreenWidth() / 2 - (barWidth + screen.scaleSize(lane * 2)) / 2 + (progress / maxProgress) * barWidth,
                (posY + barHeight - screen.scaleSize(lane) - screen.y)), 4, 4, fillPaint);

        // lower-half overlay
        canvas.drawRoundRect(new RectF(screen.getScreenWidth() / 2 - barWidth / 2,
                (posY + barHeight / 2 - screen.y),
                screen.getScreenWidth() / 2 + barWidth / 2, posY + barHeight - screen.y), 4, 4, overlayPaint);
    }

    public void setRoundCoords(boolean flag) {
        roundCoords = flag;
    }
}
