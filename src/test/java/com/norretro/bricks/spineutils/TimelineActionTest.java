package com.norretro.bricks.spineutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.jupiter.api.Test;

/** Plays both timeline actions on a plain actor and checks it at a key and at the end. */
class TimelineActionTest {

	@Test
	void scaleAndPositionFollowTheKeys () {
		ActorScaleTimeline scale = new ActorScaleTimeline(3);
		scale.setFrame(0, 0, 1, 1);
		scale.setFrame(1, 1, 2, 3);
		scale.setFrame(2, 2, 0.5f, 0.5f);
		ActorTransTimeline trans = new ActorTransTimeline(2);
		trans.setFrame(0, 0, 0, 0);
		trans.setFrame(1, 2, 100, 50);
		Actor actor = new Actor();
		actor.addAction(new TimelineScaleAction(scale));
		actor.addAction(new TimelineTransAction(trans));

		actor.act(0.5f);
		actor.act(0.5f);
		assertEquals(2, actor.getScaleX(), 0.0001f);
		assertEquals(3, actor.getScaleY(), 0.0001f);
		assertEquals(50, actor.getX(), 0.0001f);
		assertEquals(25, actor.getY(), 0.0001f);
		assertEquals(2, actor.getActions().size);

		actor.act(1.5f);
		assertEquals(0.5f, actor.getScaleX(), 0.0001f);
		assertEquals(0.5f, actor.getScaleY(), 0.0001f);
		assertEquals(100, actor.getX(), 0.0001f);
		assertEquals(50, actor.getY(), 0.0001f);
		assertEquals(0, actor.getActions().size);
	}
}
