/*
 * Callback contract that the API 16 provider in c forwards node lookup, text search and actions
 * to.
 */
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

final class d {

    interface a {
        Object a(int virtualViewId);

        List<Object> a(String text, int virtualViewId);

        boolean a(int virtualViewId, int action, Bundle arguments);
    }

}
