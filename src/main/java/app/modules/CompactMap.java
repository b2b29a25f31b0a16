package app.modules;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** An immutable map kept as one array of alternating keys and values. */
public final class CompactMap extends AbstractMap<Object, Object> {
    public final Object[] entries;
    public final int size;

    public CompactMap(Object[] entries, int size) {
        this.entries = entries;
        this.size = size;
    }

    /** Takes the first size key-value pairs of the array; the third argument is not used. */
    public static CompactMap create(int size, Object[] alternatingKeysValues, Object unused) {
        return new CompactMap(Arrays.copyOf(alternatingKeysValues, size * 2), size);
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> set = new LinkedHashSet<>();
        for (int i = 0; i < size; i++) {
            set.add(new AbstractMap.SimpleImmutableEntry<>(entries[2 * i], entries[2 * i + 1]));
        }
        return Collections.unmodifiableSet(set);
    }
}
