package app.modules;

import text.Strings;

public abstract class NullCheckUtils
{
    public static ComponentFactory factory;

    /**
     * Checks only the first count elements; a count above the array length throws
     * ArrayIndexOutOfBoundsException. The message gives the first null index.
     */
    public static void checkNotNullElements(final Object[] array, final int count) {
        for (int i = 0; i < count; ++i) {
            if (array[i] == null) {
                throw new NullPointerException(Strings.concat("at index ", i));
            }
        }
    }
}
