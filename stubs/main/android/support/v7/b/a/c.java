// Stand-in for the Android support library (not on Maven Central): the growing-array helper
// (GrowingArrayUtils), under the short name the app calls.
package android.support.v7.b.a;

import java.lang.reflect.Array;

final class c {
    private c() {
    }

    /**
     * Puts element at index currentSize, growing the array when it is full.
     *
     * @return the array, or a larger copy of it
     */
    static int[] a(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            int[] grown = new int[Math.max(currentSize * 2, currentSize + 1)];
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }

    /**
     * Puts element at index currentSize, growing the array when it is full.
     *
     * @return the array, or a larger copy of it
     */
    @SuppressWarnings("unchecked")
    static <T> T[] a(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), Math.max(currentSize * 2, currentSize + 1));
            System.arraycopy(array, 0, grown, 0, currentSize);
            array = grown;
        }
        array[currentSize] = element;
        return array;
    }
}
