/*
 * Gives a scene2d actor a Box2D body and keeps the two in step. The caller sets the actor's size,
 * position and rotation (and, for polygons, its vertices), then calls create once to build a body
 * with one fixture. After that, each act copies the body's position and angle onto the actor, and
 * draw paints the matching outline through GShapeTools. The shape Type passed to the constructor
 * chooses both the fixture shape and the drawing. No unit scaling happens between body and actor.
 */
package com.sg.cyvidex.core.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.core.util.GShapeTools;

public class GPhysicsActor extends Actor {

    /**
     * PX and MI are reciprocal factors for pxToMi and miToPx, so ten pixels make one meter here.
     */
    private static final float PX = 0.1F;
    private static final float MI = 10f;
    public static final int PIXELS_TO_METER = 30;
    private Polygon polygon;
    private World b2world;
    private Body body;
    private Type shapeType;


    public GPhysicsActor(World b2world, Type shapeType) {
        this.b2world = b2world;
        this.shapeType = shapeType;
    }

    /**
     * Reuses one Polygon instance across calls; for the Polygon type this must run before create,
     * which reads polygon.getVertices().
     */
    public void setVertices(float[] vertices) {
        if (polygon == null)
            polygon = new Polygon(vertices);
        else
            polygon.setVertices(vertices);
    }

    /**
     * The body starts at the actor's current position, and its rotation is converted from degrees
     * to radians; call this once, before the first act.
     */
    public void create(BodyDef.BodyType bodyType) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(new Vector2(getX(), getY()));
        bodyDef.angle = getRotation() * MathUtils.degreesToRadians;
        bodyDef.linearDamping = 0;
        bodyDef.angularDamping = 0;
        bodyDef.gravityScale = 1;
        bodyDef.type = bodyType;

        body = b2world.createBody(bodyDef);
        Shape shape = null;
        float width = getWidth();
        float height = getHeight();

        switch (shapeType) {
            case Rectangle:
                PolygonShape rectangle = new PolygonShape();
                // setAsBox takes half extents, so width 40 and height 20 give a 40 by 20 box
                // centred on the body position.
                rectangle.setAsBox(width / 2, height / 2,new Vector2(0, 0), 0);
                shape = rectangle;
                break;
            case Circle:
                CircleShape circleShape = new CircleShape();
                // Radius is half the width; the height is ignored for circles.
                circleShape.setRadius(width / 2);
                shape = circleShape;
                break;
            case Edge:
                EdgeShape edgeShape = new EdgeShape();
                // The edge runs from the body origin to (width, height) in body-local coordinates,
                // so the body position is one end, not the centre.
                edgeShape.set(0, 0, getWidth(), getHeight());
                shape = edgeShape;
                break;
            case Polygon:
                PolygonShape polygonShape = new PolygonShape();
                polygonShape.set(polygon.getVertices());
                shape = polygonShape;
                break;
            case Chain:
                ChainShape chainShape = new ChainShape();
                chainShape.createChain(new float[]{0, 0, width, height});
                shape = chainShape;
                break;
        }
        // Make fixture
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1;
        // Restitution 0.5 keeps half the normal speed on a bounce, and zero friction lets bodies
        // slide freely.
        fixtureDef.restitution = 0.5f;
        fixtureDef.friction = 0f;
        fixtureDef.shape = shape;

        body.createFixture(fixtureDef);

        // createFixture copies the shape into the fixture, so the native shape can be released
        // right away.
        shape.dispose();
    }

    public Body getBody() {
        return body;
    }

    public float miToPx(float mi) {
        return mi * MI;
    }

    public float pxToMi(float px) {
        return px * PX;
    }

    @Override
    public void act(float delta) {
        // Body coordinates are used as actor coordinates without conversion; the angle goes from
        // radians back to degrees.
        Vector2 pos = body.getPosition();
        float rotation = body.getAngle() * MathUtils.radiansToDegrees;
        setPosition(pos.x,pos.y);
        setRotation(rotation);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        switch (shapeType) {
            case Rectangle:
                // The body position is the rectangle's centre, so half the size is subtracted to
                // reach the corner, and the origin is shifted by half the size so rotation pivots
                // about the centre.
                GShapeTools.drawRectangle(batch, getColor(), getX()-(getWidth()/2), getY()-(getHeight()/2), getWidth(), getHeight(), getOriginX()+(getWidth()/2), getOriginY()+(getHeight()/2), getRotation(), true);
                break;
            case Circle:
                GShapeTools.drawCircle(batch, getColor(), getX(), getY(), getWidth() / 2, true);
                break;
            case Edge:
                GShapeTools.drawLine(batch, getColor(), getX(), getY(), getX() + getWidth(), getY() + getHeight());
                break;
            case Polygon:
                GShapeTools.drawPolygon(batch, getColor(), polygon, getX(), getY(), getOriginX(), getOriginY(), getScaleX(), getScaleY(), getRotation());
                break;
            case Chain:
                GShapeTools.drawLine(batch, getColor(), getX(), getY(), getX() + getWidth(), getY() + getHeight());
                break;
        }
    }


    public enum Type {
        Rectangle, Circle, Edge, Polygon, Chain
    }
}
