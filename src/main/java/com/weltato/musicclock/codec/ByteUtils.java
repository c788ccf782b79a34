/*
 * Static byte helpers. One builds an unsigned big-endian integer from a slice of a buffer, one
 * compares the leading bytes of two arrays, and one renders bytes as spaced hex text.
 */
package com.weltato.musicclock.codec;

public final class ByteUtils
{
    // HELPER - Читаем big-endian unsigned int (1,2,3,4 байта)
    public static int readBigEndian(byte[] buffer, int offset, int length)
    {
        int result = 0;
        int shift = 0;
        // Walks from the last byte back to the first, so the last byte gets shift 0: {0x01, 0x02}
        // gives 2 + (1 << 8) = 258.
        for (int i = offset + length - 1; i >= offset; i--)
        {
            result += ((buffer[i] & 0xff) << shift);
            shift += 8;
        }
        return result;
    }

    public static boolean equalPrefix(byte[] sample, byte[] signature, int offset, int length)
    {
        // Compares from index 0 of both arrays. It returns false if either array is shorter than
        // length, and true when length is 0.
        for (int i = 0; i < length; i++)
        {
            if (i < sample.length && i < signature.length)
            {
                if (sample[i] != signature[i])
                {
                    return false;
                }
            }
            else return false;
        }
        return true;
    }

    public static String toHex(byte[] bytes)
    {
        StringBuilder builder = new StringBuilder();
        for (byte aByte : bytes)
        {
            char high = "0123456789ABCDEF".charAt((aByte & 0xF0) >> 4);
            char low = "0123456789ABCDEF".charAt(aByte & 0x0F);
            // Each byte gives two upper-case digits and a space, so -1 becomes "FF ". The result
            // ends with a space, and an empty array gives an empty string.
            builder.append(high).append(low).append(" ");
        }
        return builder.toString();
    }
}
