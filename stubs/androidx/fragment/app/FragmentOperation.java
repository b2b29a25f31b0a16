// Stand-in for a pending fragment operation: its final state and the fragment whose view it changes.
package androidx.fragment.app;

public class FragmentOperation {
    public final Object finalState;
    public final Target fragment;

    public static class Target {
        public final Object view;

        public Target(Object view) {
            this.view = view;
        }
    }

    public FragmentOperation(Object finalState, Object view) {
        this.finalState = finalState;
        this.fragment = new Target(view);
    }
}
