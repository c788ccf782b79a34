// Stand-in for the phone's GPU (a device): a Robolectric shadow that answers the OpenGL ES 2.0
// check which the JVM's missing EGL cannot, so the libGDX view is built. The GL thread still waits
// for a surface, so nothing is drawn under Robolectric.
package com.badlogic.gdx.backends.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
