// Stand-in for the Android support library (not on Maven Central): the accessibility node info
// wrapper (AccessibilityNodeInfoCompat), used by the app only as a return type, so it is empty.
package android.support.v4.view.a;

public final class b {
}
