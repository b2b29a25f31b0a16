package app.tasks;

import java.util.AbstractList;
import java.util.Arrays;

/** An immutable list of the first count items of an array. */
public final class FixedList extends AbstractList<Object> {
    public static final FixedList EMPTY = new FixedList(new Object[0], 0);

    public final Object[] items;

    public FixedList(Object[] items, int count) {
        // copyOf pads with nulls when count is larger than the array, and throws when count is
        // negative.
        this.items = Arrays.copyOf(items, count);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
