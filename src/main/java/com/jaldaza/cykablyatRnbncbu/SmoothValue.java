/*
 * Moves a float toward a target by a fixed step per tick, reporting each step and then reporting
 * once more when it snaps onto the target. moveTo arms the motion, and tick must then be called
 * repeatedly to advance it.
 */
package com.jaldaza.cykablyatRnbncbu;

public class SmoothValue {

	public interface ValueListener{
		void onUpdate(float value);
		void onSettle(float value);
	}

	public interface FinishListener{
		void onFinish();
	}

	float origin;
	float target;
	float current;
	float speed;
	boolean finished = true;
	ValueListener listener;

	public void tick(){
		if (!finished) {
			if(target > current) {
				current += speed;
			} else if(target < current) {
				current -= speed;
			}
			if(listener != null) listener.onUpdate(current);
			// From 100 toward 120 at speed 5, updates report 105, 110 and 115, then on that third
			// tick it snaps to 120 and settles.
			if(Math.abs(current-target) <= speed) {
				current = target;
				finished = true;
				if(listener != null) listener.onSettle(current);
			}

		}
	}

	public void moveTo(float start, float finish, float speed){
		current = start;
		if(current != finish) {
			origin = start;
			target = finish;
			finished = false;
			this.speed = speed;
		} else {
			finished = true;
			if(listener != null) listener.onSettle(current);
		}
	}
	public void setListener(ValueListener listener){
		this.listener = listener;
	}
}
