/*
 * Wraps a LazyValue as a Callable for an executor; every kind makes call() return source.get().
 */
package app.modules;

import core.LazyValue;

import java.util.concurrent.Callable;

public final class DelegatingCallable implements Callable {
    public final int kind;
    /**
     * The value fetched on each call; if this is null, call() throws NullPointerException.
     */
    public final LazyValue source;

    public DelegatingCallable(LazyValue source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                return this.source.get();
            }
            case 1: {
                return this.source.get();
            }
            default: {
                return this.source.get();
            }
        }
    }
}
