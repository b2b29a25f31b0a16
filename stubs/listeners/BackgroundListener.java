// Stand-in for the crash-reporting background listener.
package listeners;

public class BackgroundListener {
}
