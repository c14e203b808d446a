/*
 * Steps each looping position by its matching speed on every advance call, wrapping it back to 0
 * once it reaches 1.
 */
package com.jaldaza.cykablyatRnbncbu;

import java.util.ArrayList;

public class LoopProgress {
    ArrayList<Float> positions = new ArrayList<Float>();
    ArrayList<Float> speeds = new ArrayList<Float>();
    ArrayList<Integer> steps = new ArrayList<Integer>();
    ArrayList<Integer> limits = new ArrayList<Integer>();

    public void advance() {
        for (int i = 0; i < positions.size(); i++) {
            // A position at 1 or above resets to 0 instead of taking another step.
            positions.set(i, positions.get(i) >= 1 ? 0 : positions.get(i) + speeds.get(i));
        }
    }
}
