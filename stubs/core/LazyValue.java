// Stand-in for the SDK lazy value: computed once, on first get().
package core;

import java.util.function.Supplier;

public class LazyValue {
    public final Supplier<Object> factory;
    public Object value;
    public boolean computed;

    public LazyValue(Supplier<Object> factory) {
        this.factory = factory;
    }

    public synchronized Object get() {
        if (!computed) {
            value = factory.get();
            computed = true;
        }
        return value;
    }
}
