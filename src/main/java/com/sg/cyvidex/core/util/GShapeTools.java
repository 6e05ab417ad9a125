/*
 * Draws each shape as quads of a shared 1x1 white texture sent through Batch.draw. A public method
 * stores the packed colour and builds a flat x,y point array, either directly, around a circle or
 * arc, or moved by transform. shape then fans that array into filled quads or joins neighbouring
 * points with line quads. The texture is made lazily and kept until dispose, and vertices and
 * color are static scratch state that every call overwrites.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;

/**
 * Draws plain shapes through the current Batch (between begin and end, e.g. from an actor's draw),
 * as triangles of a 1x1 white texture tinted with the given colour. Outlines are 1 unit wide.
 */
public final class GShapeTools {

    private static Texture white;
    /**
     * Scratch space for one quad: four vertices of five floats each (x, y, packed colour, u, v),
     * the layout that Batch.draw(Texture, float[], int, int) reads.
     */
    private static final float[] vertices = new float[20];
    /**
     * Packed bits from Color.toFloatBits; every public method sets it first, because vertex copies
     * it into each vertex.
     */
    private static float color;

    /**
     * Created on the first draw; because the texel is white, the vertex colour alone decides the
     * tint.
     */
    private static Texture white() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        return white;
    }

    private static void vertex(int i, float x, float y) {
        vertices[i * 5] = x;
        vertices[i * 5 + 1] = y;
        vertices[i * 5 + 2] = color;
        // A u and v of 0.5 sample the centre of the single texel.
        vertices[i * 5 + 3] = 0.5f;
        vertices[i * 5 + 4] = 0.5f;
    }

    private static void quad(Batch batch, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        vertex(0, x1, y1);
        vertex(1, x2, y2);
        vertex(2, x3, y3);
        vertex(3, x4, y4);
        batch.draw(white(), vertices, 0, 20);
    }

    private static void line(Batch batch, float x1, float y1, float x2, float y2) {
        float len = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        // A zero-length line would divide by zero below, so nothing is drawn.
        if (len == 0)
            return;
        // Half the unit normal, so the quad reaches 0.5 to each side: (0,0)-(10,0) gives len 10,
        // nx 0 and ny 0.5, so the corners are (0,0.5), (10,0.5), (10,-0.5) and (0,-0.5).
        float nx = -(y2 - y1) / len * 0.5f, ny = (x2 - x1) / len * 0.5f;
        quad(batch, x1 + nx, y1 + ny, x2 + nx, y2 + ny, x2 - nx, y2 - ny, x1 - nx, y1 - ny);
    }

    /** Closed outline or filled convex shape through the points xy[0..n*2). */
    private static void shape(Batch batch, float[] xy, int n, boolean filled) {
        if (filled) {
            // Fans triangles (0, i, i+1) out from the first point, each sent as a quad whose last
            // two corners coincide; a rectangle gives two, and fewer than three points draw
            // nothing. A fan fits convex shapes, and drawARC, whose point 0 is the centre.
            for (int i = 1; i + 1 < n; i++)
                quad(batch, xy[0], xy[1], xy[i * 2], xy[i * 2 + 1], xy[i * 2 + 2], xy[i * 2 + 3], xy[i * 2 + 2], xy[i * 2 + 3]);
        } else {
            for (int i = 0; i < n; i++) {
                // Wrapping j to 0 closes the outline; for an arc this adds both radii.
                int j = (i + 1) % n;
                line(batch, xy[i * 2], xy[i * 2 + 1], xy[j * 2], xy[j * 2 + 1]);
            }
        }
    }

    public static void drawRectangle(Batch batch, Color c, float x, float y, float w, float h, boolean filled) {
        color = c.toFloatBits();
        shape(batch, new float[]{x, y, x + w, y, x + w, y + h, x, y + h}, 4, filled);
    }

    /** The rectangle rotated by rotation degrees about (x+originX, y+originY). */
    public static void drawRectangle(Batch batch, Color c, float x, float y, float w, float h, float originX, float originY, float rotation, boolean filled) {
        color = c.toFloatBits();
        float[] xy = {0, 0, w, 0, w, h, 0, h};
        transform(xy, 4, x, y, originX, originY, 1, 1, rotation);
        shape(batch, xy, 4, filled);
    }

    public static void drawCircle(Batch batch, Color c, float cx, float cy, float r, boolean filled) {
        color = c.toFloatBits();
        int n = segments(r, 360);
        float[] xy = new float[n * 2];
        for (int i = 0; i < n; i++) {
            float a = MathUtils.PI2 * i / n;
            xy[i * 2] = cx + r * MathUtils.cos(a);
            xy[i * 2 + 1] = cy + r * MathUtils.sin(a);
        }
        shape(batch, xy, n, filled);
    }

    /**
     * A sector from startDeg, sweeping sweepDeg. The point at angle a is (cx + r cos a, cy + r sin a),
     * so in the y-down world 270 points up. Filled gives a pie; otherwise the arc and its two radii.
     */
    public static void drawARC(Batch batch, Color c, float cx, float cy, float r, float startDeg, float sweepDeg, boolean filled) {
        color = c.toFloatBits();
        int n = segments(r, Math.abs(sweepDeg));
        // n segments need n+1 arc points, plus the centre in slot 0.
        float[] xy = new float[(n + 2) * 2];
        xy[0] = cx;
        xy[1] = cy;
        for (int i = 0; i <= n; i++) {
            float a = (startDeg + sweepDeg * i / n) * MathUtils.degreesToRadians;
            xy[i * 2 + 2] = cx + r * MathUtils.cos(a);
            xy[i * 2 + 3] = cy + r * MathUtils.sin(a);
        }
        shape(batch, xy, n + 2, filled);
    }

    public static void drawLine(Batch batch, Color c, float x1, float y1, float x2, float y2) {
        color = c.toFloatBits();
        line(batch, x1, y1, x2, y2);
    }

    /** Outline of the polygon's local vertices, scaled and rotated about the origin, moved to x,y. */
    public static void drawPolygon(Batch batch, Color c, Polygon polygon, float x, float y, float originX, float originY, float scaleX, float scaleY, float rotation) {
        color = c.toFloatBits();
        // Copied so that transform leaves the polygon's own vertex array untouched.
        float[] xy = polygon.getVertices().clone();
        transform(xy, xy.length / 2, x, y, originX, originY, scaleX, scaleY, rotation);
        shape(batch, xy, xy.length / 2, false);
    }

    private static void transform(float[] xy, int n, float x, float y, float originX, float originY, float scaleX, float scaleY, float rotation) {
        float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
        for (int i = 0; i < n; i++) {
            // Moves the origin to 0,0, then scales, rotates by cos and sin, and shifts to
            // x+originX, y+originY; point (10,0) with origin 0,0 and rotation 90 ends at (x,
            // y+10).
            float px = (xy[i * 2] - originX) * scaleX, py = (xy[i * 2 + 1] - originY) * scaleY;
            xy[i * 2] = x + originX + px * cos - py * sin;
            xy[i * 2 + 1] = y + originY + px * sin + py * cos;
        }
    }

    private static int segments(float r, float degrees) {
        // A full circle gets max(12, 6 times the cube root of r) segments, scaled by the swept
        // fraction of 360 and never below 4: r 1000 gives 60 for a circle and 15 for 90 degrees,
        // and r 8 gives 12.
        return Math.max(4, (int) (Math.max(12, 6 * (float) Math.cbrt(r)) * degrees / 360));
    }

    public static void dispose() {
        if (white != null)
            white.dispose();
        // Set to null so that the next draw builds the texture again.
        white = null;
    }
}
