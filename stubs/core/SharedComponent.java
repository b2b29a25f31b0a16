// Stand-in for the SDK shared component (a type only).
package core;

public class SharedComponent {
}
