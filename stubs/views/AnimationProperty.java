// Stand-in for an animated view property (a type only).
package views;

public class AnimationProperty {
}
