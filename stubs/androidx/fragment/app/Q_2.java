// Stand-in for a pending fragment operation: its final state and the holder of its target.
package androidx.fragment.app;

public class Q_2 {
    public final Object a;
    public final Target c;

    public static class Target {
        public final Object L;

        public Target(Object L) {
            this.L = L;
        }
    }

    public Q_2(Object a, Object target) {
        this.a = a;
        this.c = new Target(target);
    }
}
