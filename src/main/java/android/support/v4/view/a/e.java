/*
 * Same callbacks as d.a plus b(focus), which the API 19 provider in c uses for findFocus.
 */
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

final class e {

    interface a {
        Object a(int virtualViewId);

        Object b(int focus);

        List<Object> a(String text, int virtualViewId);

        boolean a(int virtualViewId, int action, Bundle arguments);
    }

}
