/*
 * Inflates a ColorStateList from selector XML. The public method skips to the root start tag and
 * rejects any root other than "selector". The private method then walks the selector's children
 * and collects a color and a state spec for each "item" at the next depth. Results are kept in
 * parallel arrays in document order. These arrays are then trimmed to exact size for the
 * ColorStateList constructor. Item attributes resolve through the theme when one is given, and
 * each item color is scaled by an optional alpha.
 */
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.b.a_2;
import android.support.v7.a.a.k;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class a {
    public static ColorStateList a(Resources r, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog until the first start tag or the end of the document. A document with
        // no elements throws below.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = parser.getName();
        if (name.equals("selector")) {
            return a(r, parser, attrs, theme);
        }
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    private static ColorStateList a(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Items sit one level below the selector, so this depth marks which start tags count as
        // items. It also sets which end tag closes the selector.
        int innerDepth = parser.getDepth() + 1;
        // Starts with room for 20 entries. Each store goes through c.a, and the array it returns
        // is assigned back, so both arrays must be replaced together.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int next = parser.next();
            // A truncated document ends the loop too, keeping the items read so far.
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = parser.getDepth();
            // An end tag shallower than the items closes the selector.
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break;
            }
            if (next == XmlPullParser.START_TAG) {
                // Start tags deeper than item level, or with any name other than "item", are
                // passed over without effect.
                if (depth <= innerDepth && parser.getName().equals("item")) {
                    TypedArray itemAttrs;
                    int alpha;
                    int attrRes;
                    // Without a theme, attributes resolve from Resources alone. With a theme,
                    // references to theme attributes can resolve as well.
                    if (theme == null) {
                        itemAttrs = r.obtainAttributes(attrs, k.ColorStateListItem);
                    } else {
                        itemAttrs = theme.obtainStyledAttributes(attrs, k.ColorStateListItem, 0, 0);
                    }
                    // An item with no color attribute gets Color.MAGENTA.
                    int baseColor = itemAttrs.getColor(k.ColorStateListItem_android_color, Color.MAGENTA);
                    float alphaMod = 1.0f;
                    // android:alpha wins when both alpha attributes are present. With neither, the
                    // modifier stays 1.0 and the color keeps its own alpha.
                    if (itemAttrs.hasValue(k.ColorStateListItem_android_alpha)) {
                        alphaMod = itemAttrs.getFloat(k.ColorStateListItem_android_alpha, 1.0f);
                    } else if (itemAttrs.hasValue(k.ColorStateListItem_alpha)) {
                        alphaMod = itemAttrs.getFloat(k.ColorStateListItem_alpha, 1.0f);
                    }
                    // Recycled before the raw attribute loop. That loop reads attrs directly and
                    // never touches itemAttrs again.
                    itemAttrs.recycle();
                    int j = 0;
                    // Sized for every attribute. Color and alpha attributes are skipped, so j can
                    // end below the length, and trimStateSet cuts the array to the first j
                    // entries.
                    int[] stateSpec = new int[attrs.getAttributeCount()];
                    int attrIndex = 0;
                    while (attrIndex < stateSpec.length) {
                        attrRes = attrs.getAttributeNameResource(attrIndex);
                        if (attrRes != android.R.attr.color && attrRes != android.R.attr.alpha && attrRes != android.support.v7.a.a.a_2.alpha) {
                            // A state written as false is stored negated. For example,
                            // state_pressed="false" becomes the negative of its resource id, which
                            // StateSet matching reads as "not pressed".
                            if (!attrs.getAttributeBooleanValue(attrIndex, false)) {
                                attrRes = -attrRes;
                            }
                            stateSpec[j++] = attrRes;
                        }
                        attrIndex++;
                    }
                    int[] trimStateSet = StateSet.trimStateSet(stateSpec, j);
                    // The item alpha scales the color's own alpha. For example, a base alpha of
                    // 255 with alphaMod 0.5 gives Math.round(127.5f) = 128, which goes to a_2.b
                    // with the base color.
                    alpha = Color.alpha(baseColor);
                    colorList = c.a(colorList, listSize, a_2.b(baseColor, Math.round(alpha * alphaMod)));
                    stateSpecList = c.a(stateSpecList, listSize, trimStateSet);
                    listSize++;
                }
            }
        }
        // Only the first listSize slots hold items. An empty selector yields zero-length arrays.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
