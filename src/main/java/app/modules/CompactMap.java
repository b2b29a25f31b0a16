package app.modules;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** An immutable map built from an array of alternating keys and values. */
public final class CompactMap extends AbstractMap<Object, Object> {
    public final Set<Map.Entry<Object, Object>> entries;

    public CompactMap(Set<Map.Entry<Object, Object>> entries) {
        // This wraps the set without copying it, so later changes to the passed set still show
        // through the map.
        this.entries = Collections.unmodifiableSet(entries);
    }

    /** Takes the first size key-value pairs of the array; the third argument is not used. */
    public static CompactMap create(int size, Object[] alternatingKeysValues, Object unused) {
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<>();
        for (int i = 0; i < size; i++) {
            // Pair i sits at indices 2i and 2i+1, so a size of 3 reads indices 0 to 5. A key
            // repeated with a different value gives two entries, because the set compares whole
            // entries.
            entries.add(new AbstractMap.SimpleImmutableEntry<>(alternatingKeysValues[2 * i], alternatingKeysValues[2 * i + 1]));
        }
        return new CompactMap(entries);
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return entries;
    }
}
