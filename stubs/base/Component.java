// Stand-in for the analytics component base: its context.
package base;

public abstract class Component {
    public final Object context;

    public Component(Object context) {
        this.context = context;
    }
}
