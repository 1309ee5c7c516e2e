/*
 * Plays an ActorScaleTimeline on the target as a scene2d Action: each act adds the frame delta to
 * a running time and applies the timeline at that time, finishing once apply returns true. The
 * empty begin and end hooks run once per run, at the first act and at completion. restart rewinds
 * for another run; reset, used by pooling, clears only reverse and interpolation.
 */
package com.norretro.bricks.spineutils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

public class TimelineScaleAction extends Action {
	ActorScaleTimeline timeline;
	private boolean began;
	private boolean complete;
	private float time;
	private Interpolation interpolation;
	private boolean reverse;

	public TimelineScaleAction (ActorScaleTimeline timeline) {
		this.timeline = timeline;
	}

	public boolean act (float delta) {
		if (complete) return true;
		Pool pool = getPool();
		setPool(null); // Ensure this action can't be returned to the pool while executing.
		try {
			if (!began) {
				begin();
				began = true;
			}
			time += delta;
			// Gives the timeline absolute elapsed time, so setTime and finish act on the next
			// call.
			complete = timeline.apply(target, time, 1, 1);
			if (complete) end();
			return complete;
		} finally {
			setPool(pool);
		}
	}

	/**
	 * Returns the start index of the first frame after frame 0 whose leading time exceeds target;
	 * with step 2 and times 0,1,2,3, target 1.5 gives 4.
	 */
	static int binarySearch(float values[], float target, int step){
		int low = 0;
		int high = values.length / step - 2;

		if (high == 0) return step;

		int current = high >>> 1;
		while (true) {
			int bi = (current + 1) * step;
			if (values[bi] <= target)
				low = current + 1;
			else
				high = current;

			if (low == high) return (low + 1) * step;
			current = low + high >>> 1;
		}
	}

	protected void begin () {
	}

	protected void end () {
	}

	/** Forces completion in the next call to {@link #act(float)}. */
	public void finish () {
		time = 1000;
	}

	public void restart () {
		time = 0;
		began = false;
		complete = false;
	}

	public void reset () {
		super.reset();
		reverse = false;
		interpolation = null;
	}

	public float getTime () {
		return time;
	}

	public void setTime (float time) {
		this.time = time;
	}

	public Interpolation getInterpolation () {
		return interpolation;
	}

	public void setInterpolation (Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	public boolean isReverse () {
		return reverse;
	}

	public void setReverse (boolean reverse) {
		this.reverse = reverse;
	}
}
