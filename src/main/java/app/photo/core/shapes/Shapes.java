/*
 * Holds vertex positions in a direct float buffer and draws them as a triangle strip. bind must
 * come before draw, with the program in use.
 */
package app.photo.core.shapes;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.photo.core.gl.ShaderProgram;

/**
 * Shapes to draw with a program; QUAD is the unit square, its positions also its texture
 * coordinates.
 */
public final class Shapes {
    /**
     * As a strip, the corners (0, 0), (1, 0), (0, 1) and (1, 1) make two triangles that cover the
     * square.
     */
    public static final Shapes QUAD = new Shapes(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    public final FloatBuffer vertices;
    public final int count;

    public Shapes(float[] points) {
        // GL reads vertex data from native memory, so the buffer is direct, in native byte order,
        // at 4 bytes a float; position(0) rewinds it so GL reads from the start.
        vertices = ByteBuffer.allocateDirect(points.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(points).position(0);
        // Each point is two floats, so QUAD has 4 vertices.
        count = points.length / 2;
    }

    /** Feeds the shape to each attribute of the program (position, then texture coordinates). */
    public void bind(ShaderProgram program) {
        for (int i = 0; i < program.attributes.length; i++) {
            // Every attribute i reads the same two-float points at location i, which matches the
            // binding ShaderRegistry makes.
            GLES20.glVertexAttribPointer(i, 2, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glEnableVertexAttribArray(i);
        }
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, count);
    }
}
