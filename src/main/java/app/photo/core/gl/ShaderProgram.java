/*
 * Wraps a linked GL program id together with its attribute names and its uniform locations by
 * name. An attribute's index in the names array is the location it is bound to.
 */
package app.photo.core.gl;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * A linked program; its attributes are bound to locations 0, 1, ... in the order given.
 */
public class ShaderProgram {
    public final int programId;
    public final String[] attributes;
    /**
     * Filled by ShaderRegistry.createProgram with the location of each listed uniform, or -1 where
     * GL found none.
     */
    public final Map<String, Integer> uniforms = new HashMap<>();

    public ShaderProgram(int programId, String[] attributes) {
        this.programId = programId;
        this.attributes = attributes;
    }

    public int getUniformLocation(String name) {
        return uniforms.get(name);
    }

    /** Binds the texture to the unit and points the sampler uniform at it; the program is in use. */
    public void bindTexture(String name, int unit, Texture texture) {
        // For unit 1 this selects GL_TEXTURE1 and then sets the sampler to 1, which is the unit
        // index, not the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
        GLES20.glUniform1i(getUniformLocation(name), unit);
    }
}
