package com.norretro.bricks.spineutils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Scale keys for a scene2d actor: frames of (time, scaleX, scaleY), set with setFrame. Played by
 * TimelineScaleAction; keyed and eased as ActorTransTimeline.
 */
public class ActorScaleTimeline extends ActorTransTimeline {

	public ActorScaleTimeline (int frameCount) {
		super(frameCount);
	}

	@Override
	protected void set (Actor actor, float x, float y) {
		actor.setScale(x, y);
	}
}
