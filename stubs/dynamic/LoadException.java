// Stand-in for the dynamic module load failure.
package dynamic;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
