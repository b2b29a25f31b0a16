// Stand-in for the SDK failure listener interface.
package failures;

public interface FailureListener {
    void onFailure(Exception exception);
}
