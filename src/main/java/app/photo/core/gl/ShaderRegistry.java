/*
 * Builds GL programs in two steps. First, loadShaderSource splits a raw resource into named
 * shaders and compiles them into the shaders map. Then createProgram links two of those shaders by
 * name, binds attributes and records uniform locations. Every shader a program names must already
 * be loaded, and all calls need a current GL context.
 */
package app.photo.core.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Compiles the named shaders of raw resources and links them into named programs. In a raw file a
 * line "//# name" starts the shader of that name.
 */
public class ShaderRegistry {
    public final Map<String, Integer> shaders = new HashMap<>();
    public final Map<String, ShaderProgram> programs = new HashMap<>();

    /**
     * Every shader in one file is compiled with the same type, so vertex shaders and fragment
     * shaders need separate files.
     */
    public void loadShaderSource(Context context, int type, int rawId) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(rawId)))) {
            // Lines before the first header are collected but then dropped when that header clears
            // the buffer.
            String name = null;
            StringBuilder source = new StringBuilder();
            for (String line = reader.readLine(); ; line = reader.readLine()) {
                // A header or the end of the file closes the shader being collected. For the lines
                // //# a, x, //# b, y: shader a compiles with x and a newline, then b compiles with
                // y and a newline at the end.
                if (line == null || line.startsWith("//# ")) {
                    if (name != null) {
                        // A name that repeats replaces the earlier entry.
                        shaders.put(name, compile(type, name, source.toString()));
                    }
                    if (line == null) {
                        break;
                    }
                    // The marker must include its space; the name is whatever follows it, trimmed.
                    name = line.substring(4).trim();
                    source.setLength(0);
                } else {
                    source.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            // A failed read surfaces as an unchecked exception. Shaders compiled before the
            // failure stay in the map.
            throw new UncheckedIOException(e);
        }
    }

    private static int compile(int type, String name, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile error throws with GL's info log, and the rest of the file is not compiled.
        if (status[0] == 0) {
            throw new IllegalStateException("Shader " + name + ": " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public ShaderProgram createProgram(String name, String vertexName, String fragmentName,
                                       String[] attributes, String[] uniforms) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shaderNamed(vertexName));
        GLES20.glAttachShader(program, shaderNamed(fragmentName));
        for (int i = 0; i < attributes.length; i++) {
            // Locations must be bound before linking to take effect. Attribute i gets location i,
            // which Shapes.bind relies on.
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        ShaderProgram result = new ShaderProgram(program, attributes);
        for (String uniform : uniforms) {
            // Uniform locations exist only after linking.
            result.uniforms.put(uniform, GLES20.glGetUniformLocation(program, uniform));
        }
        // A program with the same name is replaced in the map.
        programs.put(name, result);
        return result;
    }

    private int shaderNamed(String name) {
        Integer shader = shaders.get(name);
        if (shader == null) {
            throw new IllegalArgumentException("No shader named " + name);
        }
        return shader;
    }
}
