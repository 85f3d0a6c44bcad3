/*
 * A ShaderRegistry subtype that adds nothing, giving the editor its own registry type.
 */
package app.editor;

import app.photo.core.gl.ShaderRegistry;

public class EffectShaderRegistry extends ShaderRegistry {
}
