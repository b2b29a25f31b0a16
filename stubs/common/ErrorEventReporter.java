// Stand-in for the analytics error-event reporter: its target processor.
package common;

public class ErrorEventReporter {
    public final Object target;

    public ErrorEventReporter(Object target) {
        this.target = target;
    }
}
