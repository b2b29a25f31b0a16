// Stand-in for the transport priorities.
package datatypes;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
