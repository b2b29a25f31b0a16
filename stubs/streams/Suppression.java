// Stand-in for the suppressed-error helper.
package streams;

public class Suppression {
    public static final Suppression INSTANCE = new Suppression();

    public void addSuppressed(Throwable primary, Throwable suppressed) {
        primary.addSuppressed(suppressed);
    }
}
