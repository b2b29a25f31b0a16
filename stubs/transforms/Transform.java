// Stand-in for the SDK transform interface.
package transforms;

public interface Transform {
    Object apply(Object value);
}
