// Stand-in for the Kotlin lambda base: its arity and invoke.
package functions;

public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public abstract Object invoke(Object argument);
}
