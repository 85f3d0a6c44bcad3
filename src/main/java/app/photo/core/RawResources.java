/*
 * Repeats the app's two raw shader resource ids, vertex and fragment, as constants in this
 * package.
 */
package app.photo.core;

import com.sixhandsapps.eraserly.R;

public final class RawResources {
    public static final int vertex_shaders_core = R.raw.vertex_shaders_core;
    public static final int fragment_shaders_core = R.raw.fragment_shaders_core;
}
