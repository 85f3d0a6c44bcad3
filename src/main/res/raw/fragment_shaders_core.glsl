//# textured_shape_fs
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_Opacity;
varying vec2 v_TexCoord;
void main() {
    gl_FragColor = texture2D(u_Texture, v_TexCoord) * u_Opacity;
}
//# fast_blur_fs
precision mediump float;
uniform sampler2D u_Texture;
uniform vec2 u_Resolution;
uniform vec2 u_Direction;
uniform float u_Type;
varying vec2 v_TexCoord;
void main() {
    vec2 step = u_Direction / u_Resolution;
    vec4 color = texture2D(u_Texture, v_TexCoord) * 0.375
        + (texture2D(u_Texture, v_TexCoord + step) + texture2D(u_Texture, v_TexCoord - step)) * 0.25
        + (texture2D(u_Texture, v_TexCoord + 2.0 * step) + texture2D(u_Texture, v_TexCoord - 2.0 * step)) * 0.0625;
    gl_FragColor = u_Type > 0.5 ? vec4(color.a) : color;
}
//# overlay_fs
precision mediump float;
uniform sampler2D u_Mask;
uniform sampler2D u_InterMask;
uniform float u_ApplyInterMask;
uniform float u_Restore;
uniform float u_InterMaskAlpha;
uniform vec4 u_Color;
varying vec2 v_TexCoord;
void main() {
    float mask = texture2D(u_Mask, v_TexCoord).a;
    float inter = texture2D(u_InterMask, v_TexCoord).a * u_InterMaskAlpha * u_ApplyInterMask;
    mask = u_Restore > 0.5 ? max(mask, inter) : mask * (1.0 - inter);
    gl_FragColor = u_Color * (1.0 - mask);
}
//# eraser_mask_apply_fs
precision mediump float;
uniform sampler2D u_Image;
uniform sampler2D u_Mask;
uniform sampler2D u_InterMask;
uniform float u_ApplyInterMask;
uniform float u_Restore;
uniform float u_InterMaskAlpha;
varying vec2 v_TexCoord;
void main() {
    float mask = texture2D(u_Mask, v_TexCoord).a;
    float inter = texture2D(u_InterMask, v_TexCoord).a * u_InterMaskAlpha * u_ApplyInterMask;
    mask = u_Restore > 0.5 ? max(mask, inter) : mask * (1.0 - inter);
    gl_FragColor = texture2D(u_Image, v_TexCoord) * mask;
}
//# red_fs
precision mediump float;
uniform sampler2D u_Texture;
uniform float u_Alpha;
uniform float u_Pow;
varying vec2 v_TexCoord;
void main() {
    float alpha = pow(texture2D(u_Texture, v_TexCoord).a, u_Pow) * u_Alpha;
    gl_FragColor = vec4(alpha, 0.0, 0.0, alpha);
}
//# solid_eraser_brush_fs
precision mediump float;
varying vec2 v_TexCoord;
void main() {
    gl_FragColor = vec4(step(distance(v_TexCoord, vec2(0.5)), 0.5));
}
//# transparent_bg_fs
precision mediump float;
uniform vec2 u_Resolution;
uniform float u_Scale;
varying vec2 v_TexCoord;
void main() {
    vec2 cell = floor(v_TexCoord * u_Resolution / u_Scale);
    gl_FragColor = vec4(vec3(mod(cell.x + cell.y, 2.0) > 0.5 ? 0.8 : 1.0), 1.0);
}
//# mask_merge_fs
precision mediump float;
uniform sampler2D u_SrcMask;
uniform sampler2D u_DstMask;
varying vec2 v_TexCoord;
void main() {
    gl_FragColor = vec4(texture2D(u_SrcMask, v_TexCoord).a * texture2D(u_DstMask, v_TexCoord).a);
}
