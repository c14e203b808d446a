package com.jaldaza.cykablyatRnbncbu;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// The engine's screen: each frame its view lets the screen move its objects and draw them, and it
// hands touches to the screen. Positions are screen pixels; y is the camera offset.
public abstract class GameActivity extends AppCompatActivity {
	public boolean debugHitBoxes = false;
	public float y = 0;
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		setContentView(new GameView());
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int scaleX(int x) {
		return x;
	}

	public int scaleY(int y) {
		return y - (int) this.y;
	}

	public int scaleSize(int size) {
		return size;
	}

	// Moves the screen's objects by one frame.
	protected abstract void update();

	protected abstract void drawScreen(Canvas canvas);

	protected abstract void onTouch(MotionEvent event);

	class GameView extends View {
		GameView() {
			super(GameActivity.this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			update();
			drawScreen(canvas);
			postInvalidateOnAnimation();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			onTouch(event);
			return true;
		}
	}
}
