// Stand-in for the SDK object wrapper passed to remote modules.
package wrappers;

public class WrappedObject {
    public final Object object;

    public WrappedObject(Object object) {
        this.object = object;
    }
}
