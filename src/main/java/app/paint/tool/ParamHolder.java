/*
 * An Effect holding its settings in a HashMap; get returns null for a missing key, and callers
 * cast the values themselves.
 */
package app.paint.tool;

import java.util.HashMap;
import java.util.Map;

import app.photo.core.effects.Effect;

/**
 * An effect whose settings are kept in a map by key.
 */
public class ParamHolder<K> extends Effect {
    public final Map<K, Object> params = new HashMap<>();

    public Object get(K key) {
        return params.get(key);
    }
}
