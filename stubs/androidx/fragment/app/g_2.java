// Stand-in for the SDK flag base: the key and the default value.
package androidx.fragment.app;

public class g_2 {
    public final Object a;
    public final Object b_2;

    public g_2(Object a, Object b_2) {
        this.a = a;
        this.b_2 = b_2;
    }
}
