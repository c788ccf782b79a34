// Stand-in for the Android support library (not on Maven Central): DefaultItemAnimator; the stand-in
// RecyclerView does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    public DefaultItemAnimator() {
    }
}
