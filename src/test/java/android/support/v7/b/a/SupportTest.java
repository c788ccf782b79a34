package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.a.c;
import android.view.accessibility.AccessibilityNodeProvider;

import com.weltato.musicclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void looksUpColoursAndDrawables() {
        assertEquals(0x805c6bc0, b.a(context, R.color.selected).getDefaultColor());
        assertTrue(b.b(context, R.drawable.ic_notification) instanceof BitmapDrawable);
    }

    @Test
    public void readsASelectorWithStatesAndAlpha() throws Exception {
        ColorStateList colors = a.a(resources, resources.getXml(R.color.item_text), null);

        assertEquals(0xffffd54f, colors.getColorForState(new int[] {android.R.attr.state_checked, android.R.attr.state_enabled}, 0));
        assertEquals(0x80ffffff, colors.getColorForState(new int[] {}, 0));
        assertEquals(0xffffffff, colors.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
    }

    @Test(expected = XmlPullParserException.class)
    public void rejectsARootThatIsNoSelector() throws Exception {
        a.a(resources, resources.getXml(R.xml.wallpaper), null);
    }

    @Test
    public void wrapsAPlatformProviderThatAnswersNothing() {
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new c().a();

        assertNull(provider.createAccessibilityNodeInfo(0));
        assertNull(provider.findAccessibilityNodeInfosByText("a", 0));
        assertNull(provider.findFocus(0));
        assertFalse(provider.performAction(0, 0, null));
    }
}
