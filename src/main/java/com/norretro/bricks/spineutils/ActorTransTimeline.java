package com.norretro.bricks.spineutils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.Animation;

/**
 * Position keys for a scene2d actor: frames of (time, x, y), set with setFrame. Played by
 * TimelineTransAction.
 */
public class ActorTransTimeline extends Animation.TranslateTimeline {

	public ActorTransTimeline (int frameCount) {
		super(frameCount);
	}

	/**
	 * Sets the actor's position to the keyed value at time, eased between two keys by the curve of
	 * the earlier one. Before the first key the actor is left alone. Returns true once time has
	 * reached the last key. alpha and mix are not used; the action passes 1 for both.
	 */
	public boolean apply (Actor actor, float time, float alpha, float mix) {
		float[] frames = getFrames();
		if (time < frames[0]) return false;
		int last = frames.length - ENTRIES;
		if (time >= frames[last]) {
			set(actor, frames[last + 1], frames[last + 2]);
			return true;
		}
		int frame = TimelineTransAction.binarySearch(frames, time, ENTRIES);
		int prev = frame - ENTRIES;
		float percent = getCurvePercent(prev / ENTRIES, (time - frames[prev]) / (frames[frame] - frames[prev]));
		set(actor, frames[prev + 1] + (frames[frame + 1] - frames[prev + 1]) * percent,
			frames[prev + 2] + (frames[frame + 2] - frames[prev + 2]) * percent);
		return false;
	}

	protected void set (Actor actor, float x, float y) {
		actor.setPosition(x, y);
	}
}
