/*
 * Holds a public libGDX pool of bricks and one of balls, and declares a static method typed to
 * return a Ball.
 */
package com.norretro.bricks.pool;

import com.badlogic.gdx.utils.Pool;
import com.norretro.bricks.actor.game.Ball;
import com.norretro.bricks.actor.game.BrickObject;

public class GameResourcePool {
	
	public Pool<BrickObject> brickObjectPool;
	public Pool<Ball> ballPool=new Pool<Ball>(){

		@Override
		protected Ball newObject() {
			return null;
		}
	};

	public static Ball createBallPool() {
		return null;
	}
}
