/*
 * Wraps a platform AccessibilityNodeProvider as an opaque Object. The static block picks one
 * factory for the running API level, and the no-argument constructor asks it to build the wrapped
 * object. On API 16 and up, the provider's overrides forward through a d.a or e.a callback to the
 * static methods of c. Those methods return null or false, so the provider builds no nodes, finds
 * no text matches and handles no actions. Below API 16 the factory yields null. The other
 * constructor wraps a given object instead, and a() returns whichever one is held.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class c {
    private static a a;
    private final Object b;

    /**
     * Factory for API 16 to 18. Its provider forwards each of the three overrides through a d.a to
     * c.b(), c.d() and c.c(). So node creation and text search return null, and performAction
     * returns false.
     */
    private static final class b extends d {
        b() {
        }

        public final Object a(final c callback) {
            final android.support.v4.view.a.d.a callbacks = new android.support.v4.view.a.d.a() {
                public final Object a(int virtualViewId) {
                    c.b();
                    return null;
                }

                public final List<Object> a(String text, int virtualViewId) {
                    c.d();
                    return null;
                }

                public final boolean a(int virtualViewId, int action, Bundle arguments) {
                    return c.c();
                }
            };
            return new AccessibilityNodeProvider() {
                public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                    return (AccessibilityNodeInfo) callbacks.a(virtualViewId);
                }

                public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                    return (List) callbacks.a(text, virtualViewId);
                }

                public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
                    return callbacks.a(virtualViewId, action, arguments);
                }
            };
        }
    }

    /**
     * Factory for API 19 and up. It works like b but also overrides findFocus, which goes through
     * e.a to c.e() and so returns null.
     */
    private static final class c_2 extends d {
        c_2() {
        }

        public final Object a(final c callback) {
            final e.a callbacks = new e.a() {
                public final Object a(int virtualViewId) {
                    c.b();
                    return null;
                }

                public final Object b(int virtualViewId) {
                    c.e();
                    return null;
                }

                public final List<Object> a(String text, int virtualViewId) {
                    c.d();
                    return null;
                }

                public final boolean a(int virtualViewId, int action, Bundle arguments) {
                    return c.c();
                }
            };
            return new AccessibilityNodeProvider() {
                public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
                    return (AccessibilityNodeInfo) callbacks.a(virtualViewId);
                }

                public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
                    return (List) callbacks.a(text, virtualViewId);
                }

                public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
                    return callbacks.a(virtualViewId, action, arguments);
                }

                // Casting a null result to AccessibilityNodeInfo passes without error, so
                // findFocus simply returns null.
                public final AccessibilityNodeInfo findFocus(int focus) {
                    return (AccessibilityNodeInfo) callbacks.b(focus);
                }
            };
        }
    }

    /**
     * Base factory, chosen alone below API 16. Its a() returns null, so on those levels the
     * wrapped object and c.a() are null.
     */
    static class d implements a {
        d() {
        }

        public Object a(c callback) {
            return null;
        }
    }

    interface a {
        Object a(c nodeProvider);
    }

    // Picks the provider factory that matches the running API level.
    static {
        if (Build.VERSION.SDK_INT >= 19) {
            a = new c_2();
        } else if (Build.VERSION.SDK_INT >= 16) {
            a = new b();
        } else {
            // Both subclasses inherit from d, so a always holds some factory and the constructor
            // never sees it unset.
            a = new d();
        }
    }

    /**
     * The static block runs before any constructor, so the factory in a is already chosen here.
     * The new provider is stored in b.
     */
    public c() {
        this.b = a.a(this);
    }

    public static android.support.v4.view.a.b b() {
        return null;
    }

    public static android.support.v4.view.a.b e() {
        return null;
    }

    public static List<android.support.v4.view.a.b> d() {
        return null;
    }

    public static boolean c() {
        return false;
    }

    /**
     * Stores the given object as it is and skips the factory.
     */
    public c(Object o) {
        this.b = o;
    }

    public final Object a() {
        return this.b;
    }
}
