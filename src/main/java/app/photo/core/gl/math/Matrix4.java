/*
 * Wraps a 16-float column-major matrix built with android.opengl.Matrix. The mutators change it in
 * place and return it for chaining.
 */
package app.photo.core.gl.math;

import android.opengl.Matrix;

import app.paint.render.geom.Point2;

/**
 * A 4x4 column-major matrix for GL.
 */
public class Matrix4 {
    /**
     * The values start all zero; create sets them to identity.
     */
    public final float[] values = new float[16];

    public static Matrix4 create() {
        Matrix4 matrix = new Matrix4();
        matrix.setIdentity();
        return matrix;
    }

    public static Matrix4 ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix4 matrix = new Matrix4();
        Matrix.orthoM(matrix.values, 0, left, right, bottom, top, near, far);
        return matrix;
    }

    public Matrix4 setIdentity() {
        Matrix.setIdentityM(values, 0);
        return this;
    }

    /**
     * translate, rotate and scale each multiply on the right, so the last call made applies to
     * points first.
     */
    public Matrix4 translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
        return this;
    }

    public Matrix4 rotate(float degrees, float x, float y, float z) {
        Matrix.rotateM(values, 0, degrees, x, y, z);
        return this;
    }

    public Matrix4 scale(float x, float y, float z) {
        Matrix.scaleM(values, 0, x, y, z);
        return this;
    }

    /** Maps the point in place, as (x, y, 0, 1). */
    public void transform(Point2 point) {
        // Uses the x and y rows, with entries 12 and 13 as translation. x is held aside because y
        // needs the old x. After translate(10, 20, 0) on identity, the point (1, 2) becomes (11,
        // 22).
        float x = values[0] * point.x + values[4] * point.y + values[12];
        point.y = values[1] * point.x + values[5] * point.y + values[13];
        point.x = x;
    }
}
