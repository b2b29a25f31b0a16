// Stand-in for the SDK client event (a type only).
package events;

public class Event {
}
