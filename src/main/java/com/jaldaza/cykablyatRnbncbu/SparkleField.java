/*
 * Simulates a fixed pool of particles around an origin, each with an offset, heading and life.
 * update moves live particles only every few calls and respawns expired ones within the spread.
 * draw renders each particle at the origin plus its offset, fading as its life runs down.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SparkleField {
	Bitmap bitmap;
	
	int particleCount = 100;
	/**
	 * The constructor sizes the arrays for its particleCount.
	 */
	float xs[];
	float ys[];
	float angles[];
	float lives[];
	
	float sizes[];
	
	Paint paint = new Paint();
	
	int frameCount = 0;
	/**
	 * update moves particles only once frameCount exceeds this value, so 2 means every third call.
	 */
	int stepInterval = 2;
	/**
	 * -1 means a random heading from 0 to 359 degrees instead of a jitter around this angle.
	 */
	int baseAngle = -1;
	int speed = 1;
	int spreadX = 70;
	int spreadY = 40;
	
	int lifeMin;
	
	public SparkleField(Bitmap particleBitmap, int step, int particleSpeed, int angle, int xLimit, int yLimit, int minLifespan, int particleCount) {
		bitmap = particleBitmap;
		
		stepInterval = step;
		speed = particleSpeed;
		baseAngle = angle;
		spreadX = xLimit;
		spreadY = yLimit;
		lifeMin = minLifespan;
		
		this.particleCount = particleCount;
		xs = new float[particleCount];
		ys = new float[particleCount];
		angles = new float[particleCount];
		lives = new float[particleCount];
		sizes = new float[particleCount];
		
		for (int i = 0; i < this.particleCount; i++) {
			// A difference of two randoms, so offsets fall strictly between -xLimit and xLimit.
			xs[i] = (float) (Math.random() * xLimit - Math.random() * xLimit);
			ys[i] = (float) (Math.random() * yLimit - Math.random() * yLimit);
			if (angle == -1)
				angles[i] = (int)(Math.random() * 360);
			else
				angles[i] = (float) ((int)(Math.random() * 20) - Math.random() * 20 + angle);
			// Life starts between minLifespan and just under twice that.
			lives[i] = (int)(Math.random() * minLifespan) + minLifespan;
			
			sizes[i] = 150 + (int)(Math.random() * 100);
			
		}
	}
	
	public void update() {
		frameCount++;
		
		if (frameCount > stepInterval) {
			frameCount = 0;
			
			for (int i = 0; i < particleCount; i++) {
				
				lives[i]--;
				
				if (lives[i] > 0) {
					// These terms reduce to x += sin(a)·r and y -= cos(a)·r. So 0 degrees moves up
					// the canvas and 90 degrees moves right, each by a random fraction of speed.
					xs[i] += Math.cos(-((angles[i] * Math.PI) / 180 - Math.PI / 2)) * (Math.random() * speed);
					ys[i] -= Math.sin(-((angles[i] * Math.PI) / 180 - Math.PI / 2)) * (Math.random() * speed);
				}
				else {
					xs[i] = (float) (Math.random() * spreadX - Math.random() * spreadX);
					ys[i] = (float) (Math.random() * spreadY - Math.random() * spreadY);
					if (baseAngle == -1)
						angles[i] = (int)(Math.random() * 360);
					else
						angles[i] = (float) ((int)(Math.random() * 15) - Math.random() * 15 + baseAngle);
					lives[i] = (int) (lifeMin + (int)(Math.random() * lifeMin));
				}
				
			}
		}
	}
	
	public void draw(Canvas canvas, float x, float y) {
		for (int i = 0; i < particleCount; i++) {
			// Alpha is twice the remaining life, so a particle with 60 left draws at 120.
			paint.setAlpha((int)lives[i] * 2);
			
			canvas.drawBitmap(bitmap, xs[i] + x , ys[i] + y, paint);
		}
	}
}
