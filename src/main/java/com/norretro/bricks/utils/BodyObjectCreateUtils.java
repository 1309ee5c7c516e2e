/*
 * Adds fixed, frictionless, fully bouncy edge walls to the one Box2D World given at construction.
 */
package com.norretro.bricks.utils;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class BodyObjectCreateUtils {

    private World world;

    public BodyObjectCreateUtils(World world) {
        this.world = world;
    }


    public Body createWall(float x, float y, float vx, float vy) {
        EdgeShape shape = new EdgeShape();
        // The edge starts at the body origin, so (vx, vy) is an offset from (x, y), not an end
        // point.
        shape.set(0, 0, vx, vy);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(x, y);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.fixedRotation = true;

        Body body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 1.0f;
        // Only the category is set; whether a body hits the wall depends on its mask.
        fixtureDef.filter.categoryBits = 0x0004;

        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so it can be freed here.
        shape.dispose();
		return body;
    }
}
