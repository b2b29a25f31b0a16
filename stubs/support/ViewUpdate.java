// Stand-in for a view update: the alpha to give the view.
package support;

public class ViewUpdate {
    public final float alpha;

    public ViewUpdate(float alpha) {
        this.alpha = alpha;
    }
}
