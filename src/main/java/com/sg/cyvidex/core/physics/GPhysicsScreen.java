/*
 * Owns a Box2D World and a debug renderer for a GScreen. Each render first steps the world, then
 * hands off to the base screen, so actors read poses that are already updated. It also destroys
 * bodies and joints and disposes of both resources.
 */
package com.sg.cyvidex.core.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.sg.cyvidex.core.util.GScreen;

public class GPhysicsScreen extends GScreen {
    private static final boolean DEBUG_DRAW_BOX2D_WORLD = true;
    private static final float SCALE = 1f;
    private Box2DDebugRenderer b2debugRenderer;
    public World b2world;

    public GPhysicsScreen() {
        b2debugRenderer = new Box2DDebugRenderer();
        // Gravity points along positive y, and the false flag stops bodies from sleeping.
        b2world = new World(new Vector2(0, 9.8f), false);
    }

    @Override
    public void init() {

    }

    @Override
    public void run(float deltaTime) {

    }

    public World getWorld(){
        return b2world;
    }

    /**
     * Box2D forbids destroying bodies or joints while the world is stepping, such as from a
     * contact callback.
     */
    public void destroyBody(Body body){
        b2world.destroyBody(body);
    }

    public void destroyJoint(Joint joint){
        b2world.destroyJoint(joint);
    }

    @Override
    public void dispose() {
        b2world.dispose();
        b2debugRenderer.dispose();
    }

    @Override
    public void render(float delta) {
        // Uses the frame's variable delta with 8 velocity and 3 position iterations.
        b2world.step(delta, 8, 3);
        super.render(delta);
    }
}
