/*
 * Animates an AnimatedSprite's scale and position and turns touches into press and release
 * animations. Scale is kept in value, where 100 counts as at rest, and is eased by one
 * SmoothValue. posX and posY move by velocity and acceleration and also through two more
 * SmoothValues that animatePosition drives together. step must be called once per frame to advance
 * all three movers, and draw then renders the host at the current position. Touch handlers start a
 * press on ACTION_DOWN only when hitTest finds the pointer inside the host's box, and start a
 * release on ACTION_UP.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class SliderController {

	public AnimatedSprite host;
	HitBoxes hitTester = new HitBoxes();
	GameActivity scaler;
	SmoothValue valueMover;
	SmoothValue xMover;
	SmoothValue yMover;
	SmoothValue.FinishListener endCallback;
	boolean roundCoords = true;
	public float velocityX = 0;
	public float velocityY = 0;
	public float accelerationX = 0;
	public float accelerationY = 0;
	public float value = 100;
	public float posX;
	public float posY;
	public int pendingCount = 0;
	SmoothValue.FinishListener settleCallback;


	public SliderController(AnimatedSprite host, float startX, float startY,
			GameActivity scaler, boolean roundCoords) {
		this.host = host;
		this.scaler = scaler;
		this.posX = startX;
		this.posY = startY;
		this.roundCoords = roundCoords;
		// valueMover is created only when host is non-null, so host must be set before this call.
		initMovers();
	}

	Boolean instantMode = false;
	/**
	 * Shared by both axis listeners and reset by animatePosition before each move.
	 */
	int settleCount = 0;

	/**
	 * A color filter on the host counts as "active"; clearHostTint clears it, and handleTouchStep
	 * reports a release only while it is set.
	 */
	public boolean isHostActive() {
		return host.hasColorFilter();
	}

	public void initMovers() {
		if (host != null) {
			valueMover = new SmoothValue();
			valueMover.setListener(new SmoothValue.ValueListener() {
				@Override
				public void onUpdate(float v) {
					value = v;
					if (instantMode) {
						host.setScale(value);
					} else {
						host.setScaleFromOriginal(value);
					}
				}

				@Override
				public void onSettle(float v) {
					value = v;
					if (instantMode) {
						host.setScale(value);
					} else {
						host.setScaleFromOriginal(value);
					}
					if (endCallback != null) {
						endCallback.onFinish();
					}
				}
			});
		}
		yMover = new SmoothValue();
		yMover.setListener(new SmoothValue.ValueListener() {
			@Override
			public void onUpdate(float v) {
				posY = v;
			}

			@Override
			public void onSettle(float v) {
				posY = v;
				settleCount++;
				// fires once both axes have settled
				if (settleCallback != null && settleCount == 2) {
					settleCallback.onFinish();
				}
			}
		});
		xMover = new SmoothValue();
		xMover.setListener(new SmoothValue.ValueListener() {
			@Override
			public void onUpdate(float v) {
				posX = v;
			}

			@Override
			public void onSettle(float v) {
				posX = v;
				settleCount++;
				// fires once both axes have settled
				if (settleCallback != null && settleCount == 2) {
					settleCallback.onFinish();
				}
			}
		});
	}

	public boolean isAtMax() {
		return 100 == value;
	}

	public int hostHeight() {
		return host.getHeight();
	}

	public void clearHostTint() {
		host.clearColorFilter();
	}

	public void step() {
		// Position advances with the old velocity before acceleration is added, so from rest with
		// accelerationX 1, posX gains 0, then 1, then 2.
		posX += velocityX;
		posY += velocityY;
		velocityX += accelerationX;
		velocityY += accelerationY;
		if (this.valueMover != null) {
			this.valueMover.tick();
		}
		if (this.xMover != null) {
			this.xMover.tick();
		}
		if (this.yMover != null) {
			this.yMover.tick();
		}
	}

	public void animateValue(float finish, float speed) {
		animateValueTo(finish, speed, false, null);
	}

	public int hostWidth() {
		return host.getWidth();
	}

	public void setValue(float val) {
		this.value = val;
		host.setScaleFromOriginal(val);
	}

	public void setHostPosition(float x, float y) {
		if (host != null) {
			host.setOffset(x, y);
		}
	}

	public void animatePosition(float x, float y, float speed,
			SmoothValue.FinishListener callback) {
		// An axis already at its target settles inside moveTo, and that still counts as one of the
		// two settles.
		settleCallback = callback;
		settleCount = 0;
		if (xMover != null && yMover != null) {
			// split the speed between the axes so both arrive together
			double angle = Math.atan(Math.abs(x - posX)
					/ Math.abs(y - posY));
			// For a move of 30 in x and 40 in y at speed 10, the sine and cosine are 0.6 and 0.8,
			// giving steps of 6 and 8, so both axes need five ticks. With no y distance the ratio
			// is infinite, x gets the full speed, and y settles at once.
			xMover.moveTo(posX, x, (float) Math.sin(angle) * speed);
			yMover.moveTo(posY, y, speed * (float) Math.cos(angle));
		}
	}

	public void animateValueTo(float finish, float speed,
			SmoothValue.FinishListener endCallback) {
		animateValueTo(finish, speed, false, endCallback);
	}

	public void animateValueTo(float finish, float speed, boolean instant,
			SmoothValue.FinishListener endCallback) {
		this.endCallback = endCallback;
		instantMode = instant;
		if (valueMover != null) {
			valueMover.moveTo(value, finish, speed);
		}
	}

	public void setHostTint(int tint) {
		host.setTint(tint);
	}

	public void draw(Canvas canvas) {
		if (host != null) {
			// Here the position is truncated to int and mapped through scaler; otherwise the raw
			// floats are drawn.
			if (roundCoords) {
				host.draw(canvas,
						scaler.scaleX((int) posX),
						scaler.scaleY((int) posY));
			} else {
				host.draw(canvas, posX, posY);
			}
		}
		if (scaler.debugHitBoxes) {
			hitTester.draw(canvas);
		}
	}

	/**
	 * The offsets shift the hit box from posX and posY, and the margins shrink its width and
	 * height.
	 */
	public int hitOffsetX = 0;
	public int hitOffsetY = 0;
	public int marginY = 0;
	public int marginX = 0;

	public void handleTouch(MotionEvent ev, int pressValue, int releaseValue,
			int pressSpeed, int releaseSpeed, SmoothValue.FinishListener endCallback) {
		// UP is not hit-tested, so lifting the finger anywhere triggers the release. A value of
		// exactly 100 counts as not pressed and skips it.
		if (ev.getAction() == MotionEvent.ACTION_UP && !isAtMax()) {
			animateValueTo(releaseValue, releaseSpeed, endCallback);
		}
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) && hitTest(ev)) {
			animateValue(pressValue, pressSpeed);
		}
	}

	public void handleTouchStep(MotionEvent ev, int tint,
			SmoothValue.FinishListener endCallback) {
		// As in handleTouch, the release needs no hit, only a tint set by an earlier press that
		// did hit.
		if (ev.getAction() == MotionEvent.ACTION_UP && isHostActive()) {
			clearHostTint();
			endCallback.onFinish();
		}
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) && hitTest(ev)) {
			setHostTint(tint);
		}
	}

	public void handleTouchSimple(MotionEvent ev, SmoothValue.FinishListener callbackDrop) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !isAtMax()) {
			// With these numbers a press from 100 reports 105, 110 and 115 and lands on 120 on the
			// third tick. A release from 120 steps to 110, snaps to 100 on that same tick and then
			// calls callbackDrop.
			animateValueTo(100, 10, callbackDrop);
		}
		if ((ev.getAction() == MotionEvent.ACTION_DOWN) && hitTest(ev)) {
			animateValue(120, 5);
		}
	}

	public boolean hitTest(MotionEvent ev) {
		// getActionIndex picks the pointer that caused this event, so a multi-touch press tests
		// the right finger.
		int actionIndex = ev.getActionIndex();
		// The box corner passes through scaler as in draw, but the width and height do not.
		if (roundCoords) {
			return hitTester
					.hitTest(
							scaler.scaleX((int) posX
									+ hitOffsetX
									- host.getScaledOffsetX()),
							scaler.scaleY((int) posY
									+ hitOffsetY - host.getScaledOffsetY()),
							hostWidth() - marginX,
							hostHeight() - marginY,
							(int) ev.getX(actionIndex),
							(int) ev.getY(actionIndex));
		}
		return hitTester
				.hitTest((int) posX
						+ hitOffsetX
						- host.getScaledOffsetX(), (int) posY
						+ hitOffsetY - host.getScaledOffsetY(), hostWidth()
						- marginX, hostHeight() - marginY, (int) ev.getX(actionIndex),
						(int) ev.getY(actionIndex));
	}
}
