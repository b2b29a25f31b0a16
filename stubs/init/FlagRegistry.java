// Stand-in for the SDK flag registry (a type only).
package init;

public class FlagRegistry {
}
