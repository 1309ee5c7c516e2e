/*
 * Builds in-memory animation descriptions: a SpineData names a group and holds a list of
 * AnimatiData entries, each pairing an AnimationType with start and end times, and AlphaType turns
 * its target alpha into a scene2d fade action. testSpine assembles a sample with one alpha entry.
 */
package com.norretro.bricks;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class ReadFile {
	/**
	 * Returns group "01" with one entry fading to alpha 0 that starts at 0.3 and ends at 0.5;
	 * stadTime is left at its default of 0.
	 */
	public SpineData testSpine() {
		Array<AnimatiData> animatiData = new Array<>();
		AnimatiData animatiData1 = new AnimatiData();
		animatiData1.setType(new AlphaType(0));
		animatiData1.setStartTime(0.3f);
		animatiData1.setEndTime(0.5f);
		animatiData.add(animatiData1);
		return new SpineData("01",animatiData);
	}

	public static class SpineData {
		private float stadTime;
		private String groupName;
		private Array<AnimatiData> animatiData;

		public SpineData(String groupName, Array<AnimatiData> animatiData) {
			this.groupName = groupName;
			this.animatiData = animatiData;
		}

		public float getStadTime() {
			return stadTime;
		}

		public void setStadTime(float stadTime) {
			this.stadTime = stadTime;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public Array<AnimatiData> getAnimatiData() {
			return animatiData;
		}

		public void setAnimatiData(Array<AnimatiData> animatiData) {
			this.animatiData = animatiData;
		}
	}

	public static class AnimatiData {
		public AnimationType type;
		private float startTime;
		private float endTime;

		public AnimationType getType() {
			return type;
		}

		public void setType(AnimationType type) {
			this.type = type;
		}

		public float getStartTime() {
			return startTime;
		}

		public void setStartTime(float startTime) {
			this.startTime = startTime;
		}

		public float getEndTime() {
			return endTime;
		}

		public void setEndTime(float endTime) {
			this.endTime = endTime;
		}
	}

	/**
	 * Declares no methods, so callers holding an AnimationType must cast to AlphaType to reach
	 * getAction.
	 */
	public interface AnimationType {
	}

	public static class AlphaType implements AnimationType {
		private float alpha;

		public AlphaType(float alpha) {
			this.alpha = alpha;
		}

		public float getAlpha() {
			return alpha;
		}

		/**
		 * Builds a new action on each call; for example AlphaType(0).getAction(0.2f) fades an
		 * actor to fully transparent over 0.2 seconds.
		 */
		public Action getAction(float time){
			return Actions.alpha(alpha,time);
		}
	}
}
