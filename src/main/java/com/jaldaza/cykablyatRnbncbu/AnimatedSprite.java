/*
 * Holds one drawable item (bitmap frames, a text string, a filled shape, or a mix of them) and
 * draws it centred on a point of a Canvas. The bitmap constructors fill originalFrames and
 * scaledFrames: setRotation and setScaleFromOriginal read originalFrames, and draw paints
 * scaledFrames. getWidth and getHeight take the shape size first, then the frame size, then the
 * text size, and draw uses that size to find the centre. An animated sprite moves to its next
 * frame only inside draw, based on uptime since lastFrameTime.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;

public class AnimatedSprite{

	/**
	 * Index into scaledFrames of the frame draw paints next; draw wraps it back to 0 after the
	 * last frame.
	 */
	public int frameIndex=0;
	/**
	 * Subtracted from 500 to give the gap in milliseconds that must pass before the frame changes,
	 * so 100 gives a new frame every 400 ms or more.
	 */
	int frameSpeed;
	long lastFrameTime=SystemClock.uptimeMillis();
	Bitmap[] scaledFrames;
	public Paint paint=new Paint();
	/**
	 * Held as a fraction (the percent given to setScale divided by 100); draw does nothing when it
	 * is 0 and multiplies shape sizes by it.
	 */
	float scale=1;
	public Paint textPaint;
	public String text;
	/**
	 * When 0 or more, draw paints that frame and does not advance frameIndex; -1 means animate.
	 */
	private int fixedFrame=-1;
	private float rotation=0;
	/**
	 * Wanted frame width in pixels; a negative value keeps the bitmap's own size.
	 */
	float targetSize;

	/**
	 * Fractions of the sprite's size that draw subtracts from the given point: 0 makes the point
	 * the left or top edge, and 0.5 makes it the centre.
	 */
	float offsetX=0;
	float offsetY=0;
	
	public int getScaledOffsetX(){
		return (int)(offsetX*getWidth());
	}
	
	public int getScaledOffsetY(){
		return (int)(offsetY*getHeight());
	}

	/**
	 * Shape size comes before frame size, and frame size before text size; text is measured by its
	 * tight bounds, and 1 is returned when nothing is set.
	 */
	public int getHeight() {
		if(shapePaint!=null)
			return shapeHeight;
		if(scaledFrames!=null)
		return scaledFrames[0].getHeight();
		if(textPaint!=null)
		{
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			return bounds.height();
		}
		return 1;
	}
	/**
	 * Rotates each original frame's rectangle about its centre to find the box that holds the
	 * turned image, makes a bitmap of that size, and draws the original into it centred and
	 * rotated. Example: a 100x50 frame turned 90 degrees gives a 50x100 frame. Scaling done
	 * earlier on scaledFrames is replaced.
	 */
	public void setRotation(float d) {
		this.rotation =d;
		Paint rot=new Paint();
		rot.setAntiAlias(true);
			Bitmap b2=Bitmap.createBitmap(5, 5,Bitmap.Config.ARGB_8888);
			RectF target=new RectF(0,0,originalFrames[0].getWidth(),originalFrames[0].getHeight());
			Matrix matrix2=new Matrix();
			matrix2.setRotate(d, originalFrames[0].getWidth()/2, originalFrames[0].getHeight()/2);
			matrix2.mapRect(target);
		for (int i=0;i<scaledFrames.length;i++)
		{
			scaledFrames[i]=Bitmap.createScaledBitmap(b2, (int)target.width(), (int)target.height(), true);
			Canvas c=new Canvas(scaledFrames[i]);
			c.rotate(d, scaledFrames[i].getWidth()/2, scaledFrames[i].getHeight()/2);
			c.drawBitmap(originalFrames[i], scaledFrames[i].getWidth()/2-originalFrames[i].getWidth()/2,scaledFrames[i].getHeight()/2-originalFrames[i].getHeight()/2, rot);
			c.rotate(-d, scaledFrames[i].getWidth()/2, scaledFrames[i].getHeight()/2);
		}
	
	}
	
	public boolean hasColorFilter(){
		boolean spriteColor=paint!=null&&paint.getColorFilter()!=null;
		boolean textColor=textPaint!=null&&textPaint.getColorFilter()!=null;
		if(spriteColor||textColor)return true;
		return false;
	}
	
	public int getWidth(){
		if(shapePaint!=null)
			return shapeWidth;
		if(scaledFrames!=null)
		return scaledFrames[0].getWidth();
		if(textPaint!=null)
		{
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			return bounds.width();
		}
		return 1;
			
	}
	//Drawing shape
	public int shapeType;
	public int shapeHeight;
	public int shapeWidth;
	public Paint shapePaint;
	Bitmap[] originalFrames;
	public AnimatedSprite(String text,float textSize,Typeface tf,int color){
		textPaint=new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		textPaint.setTypeface(tf);
		this.text=text;
	}
	public void setScale(float f){
		if(f==scale)return;
		scale=f/100f;
		if(scaledFrames!=null){
			// A width that comes out as zero leaves the frames as they are, but scale has already
			// been changed above.
			float nextTargetSize=(targetSize<0?originalFrames[0].getWidth():targetSize)*scale;
			if(nextTargetSize==0)return;
			for(int i=0;i<scaledFrames.length;i++){
				// Resamples the current scaled frames, so repeated calls add up resampling loss.
				// setScaleFromOriginal avoids this. The width becomes targetSize*f/100 and the
				// height keeps the aspect ratio. Example: targetSize 200, f 50 and a 200x300 frame
				// give 100x150. A negative targetSize scales from the original frame's width.
				scaledFrames[i]=Bitmap.createScaledBitmap(scaledFrames[i], (int)nextTargetSize, (int)(nextTargetSize/scaledFrames[i].getWidth()*scaledFrames[i].getHeight()), true);
			}
		}
	}
	/**
	 * Uses the same sizing as setScale but always resamples from originalFrames, so the result
	 * does not depend on earlier calls and drops any rotation from setRotation.
	 */
	public void setScaleFromOriginal(float f){
		if(f==scale)return;
		scale=f/100f;
		if(scaledFrames!=null){
			//TO scale relative to original
			float nextTargetSize=(targetSize<0?originalFrames[0].getWidth():targetSize)*scale;
			if(nextTargetSize==0)return;
			for(int i=0;i<scaledFrames.length;i++){
				scaledFrames[i]=Bitmap.createScaledBitmap(originalFrames[i], (int)nextTargetSize, (int)(nextTargetSize/originalFrames[i].getWidth()*originalFrames[i].getHeight()), true);
			}
		}
	}
	public void setOffset(float x,float y){
		offsetX=x;
		offsetY=y;
	}
	public void clearColorFilter(){
		if(paint!=null){
			paint.setColorFilter(null);
		}
			if(textPaint!=null){
				textPaint.setColorFilter(null);
				
			}
	}
	/**
	 * Multiplying by the packed value 1 zeroes red and green and almost zeroes blue, then color is
	 * added, so each drawn pixel becomes about color while keeping its alpha.
	 */
	public void setTint(int color){
		LightingColorFilter cf=new LightingColorFilter(1, color);
		if(paint!=null){
			paint.setColorFilter(cf);
		}
			if(textPaint!=null){
				textPaint.setColorFilter(cf);
				
			}
	}
	/**
	 * Builds a new sprite from the first scaled frame or from the text settings, then copies state
	 * field by field. Paints are copied with new Paint, so a tint set on the copy does not change
	 * this sprite.
	 */
	public AnimatedSprite copy(){
		AnimatedSprite sprite;
		if(scaledFrames!=null)
		 sprite=new AnimatedSprite(scaledFrames[0], targetSize);
		else 
			sprite=new AnimatedSprite(text,textPaint.getTextSize(),textPaint.getTypeface(),textPaint.getColor());
		if(originalFrames!=null)
		sprite.setRotation(rotation);
		sprite.frameSpeed=frameSpeed;
		// array clone() is shallow. The copy shares Bitmap objects but can replace its own entries
		// without touching this sprite. A text or shape sprite has no frames to clone.
		if(scaledFrames!=null){
		sprite.scaledFrames=scaledFrames.clone();
		sprite.originalFrames=originalFrames.clone();
		}
		sprite.frameIndex=frameIndex;
		sprite.scale=scale;
		if(paint!=null)
		sprite.paint=new Paint(paint);
		sprite.shapeHeight=shapeHeight;
		sprite.shapeWidth=shapeWidth;
		if(shapePaint!=null)
		sprite.shapePaint=new Paint(shapePaint);
		sprite.fixedFrame=fixedFrame;
		sprite.targetSize=targetSize;
		sprite.lastFrameTime=lastFrameTime;
		if(textPaint!=null)
			sprite.textPaint=new Paint(textPaint);
		return sprite;
	}
	
	/**
	 * Once shapePaint is set, getWidth and getHeight report this size instead of the frame or text
	 * size, and draw paints the shape beneath any text and frames.
	 */
	public void setShape(int shapeType,int color,int width,int height){
		shapePaint=new Paint();
		shapePaint.setColor(color);
		shapePaint.setAntiAlias(true);
		shapeHeight=height;
		shapeWidth=width;
		this.shapeType=shapeType;
	}
	//New instance. Use copy to use in multiple locations intsead of creating multiple instances
	public AnimatedSprite(Bitmap bitmap, float targetSize) {
		this.targetSize=targetSize;
		originalFrames=new Bitmap[1];
		scaledFrames=new Bitmap[1];
		// Scales the bitmap to targetSize wide and keeps its aspect ratio, so 64 from a 32x48
		// image gives 64x96. Both arrays hold the same Bitmap, so the original frame is already
		// scaled.
		if(targetSize>=0){
			scaledFrames[0]=originalFrames[0]=Bitmap.createScaledBitmap(bitmap, (int)targetSize, (int)(targetSize/bitmap.getWidth()*bitmap.getHeight()), true);			
		}else{
			scaledFrames[0]=originalFrames[0]=bitmap;			
		}
	}
	/**
	 * Splits the sheet into frames and scales each one as the single-bitmap constructor does.
	 * lastFrameTime is set up to 400 ms ahead at random, so sprites made together do not change
	 * frames in step.
	 */
	public AnimatedSprite(Bitmap image, float targetSize,int columns,int frameCount,int frameSpeed){
		
		this.frameSpeed=frameSpeed;
		originalFrames=splitFrames(image,columns,frameCount);
		scaledFrames=new Bitmap[frameCount];
		this.targetSize=targetSize;
		if(targetSize>=0){
			for(int i=0;i<frameCount;i++){
				scaledFrames[i]=originalFrames[i]=Bitmap.createScaledBitmap(originalFrames[i], (int)targetSize, (int)(targetSize/originalFrames[i].getWidth()*originalFrames[i].getHeight()), true);			
			}
		}else{
			for(int i=0;i<frameCount;i++){
				scaledFrames[i]=originalFrames[i];			
			}
		}
		lastFrameTime=(long) (SystemClock.uptimeMillis()+400*Math.random());
	}

	//Cuts a sprite sheet into frameCount frames laid out in rows of the given number of columns
	private Bitmap[] splitFrames(Bitmap b, int columns, int frameCount) {
		// Example: 10 frames in 4 columns give 3 rows, and a 400x300 sheet gives 100x100 cells.
		// The check below skips the two unused cells of the last row, and integer division drops
		// any leftover pixels.
		int rows = (int)Math.ceil((float)frameCount / columns);  
		int cols = columns;  
		int chunkHeight = b.getHeight() / rows;  
		int chunkWidth = b.getWidth() / cols;  
		Bitmap[] imgs = new Bitmap[frameCount];  
		for (int x=0; x<rows; x++) {
		    for (int y=0; y<cols; y++) {
		    	if(cols*x+y<frameCount)
		        imgs[cols*x+y] = Bitmap.createBitmap(b, y*chunkWidth, x*chunkHeight, chunkWidth, chunkHeight);
		    }  
		}
		return imgs;
	}
	public void draw(Canvas canvas, float xOffset, float yOffset){
		draw(canvas, xOffset, yOffset, paint);
	}
	/**
	 * Finds the centre from the given point and the offset fractions, then paints the shape, the
	 * text and the frame in that order, each centred there.
	 */
	public void draw(Canvas canvas, float xOffset, float yOffset,Paint paint){
		if(scale==0)return;
		float offX=xOffset-getScaledOffsetX();
		float offY=yOffset-getScaledOffsetY();
		float centerX=offX+getWidth()/2;
		float centerY=offY+getHeight()/2;
		if(shapePaint!=null){	
			//shapeType 0 is a rectangle, 1 is a circle
			if(shapeType==0)
				canvas.drawRect(centerX-shapeWidth*scale*.5f,centerY-shapeHeight*scale*.5f, centerX+shapeWidth*scale*.5f,centerY+shapeHeight*scale*.5f,shapePaint);
			else if (shapeType==1)	
				canvas.drawCircle(centerX, centerY, shapeWidth*scale*.5f, shapePaint);
		}
		if(textPaint!=null){
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			// drawText takes the baseline, so half the bounds height is added to put the middle of
			// the text on the centre.
			canvas.drawText(text, (centerX)-bounds.width()/2, (centerY)+bounds.height()/2, textPaint);
			
		}
		if(scaledFrames!=null){
			if(fixedFrame>=0){
				canvas.drawBitmap(scaledFrames[fixedFrame], (centerX)-scaledFrames[frameIndex].getWidth()/2, (centerY)-scaledFrames[frameIndex].getHeight()/2, paint);
			}else{
				canvas.drawBitmap(scaledFrames[frameIndex], (centerX)-scaledFrames[frameIndex].getWidth()/2, (centerY)-scaledFrames[frameIndex].getHeight()/2, paint);
				if(scaledFrames.length>1){
					// The frame changes after painting, so the new frame appears on the next draw.
					if (SystemClock.uptimeMillis() > lastFrameTime + (500-frameSpeed)) {
						lastFrameTime = SystemClock.uptimeMillis();
						frameIndex++;
						if (frameIndex+1>scaledFrames.length) {
							frameIndex = 0;
						}
					}
				}	
			}
		}
	}
}
