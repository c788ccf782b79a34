/*
 * Holds one variable-length integer with seven value bits per byte, most significant group first.
 * A set high bit on a byte means more bytes follow. An instance is built either by reading from a
 * stream or from an int. It keeps the value, the byte count and the bytes that toString prints.
 */
package com.weltato.musicclock.codec;

import java.io.IOException;
import java.io.InputStream;

public final class VarInt
{
    // Длина в байтах rawVarInt
    private int length;
    // Значение
    private int value;
    // VarInt как массив байтов
    private byte[] bytes;

    public VarInt(InputStream is) throws IOException
    {
        readFrom(is);
    }

    public VarInt(int value)
    {
        this.setValue(value);
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;

        // Zero needs its own case because the group loop below stops once the remaining value is
        // 0, which would leave no bytes.
        if (this.value == 0)
        {
            bytes = new byte[1];
            bytes[0] = 0x00;
            length = 1;
        } else
        {
            length = 0;
            final int segmentSize = 7;
            int[] rawVarInt = new int[4];
            int buffer = this.value;
            // Splits the value into 7-bit groups, least significant first. It stops after four
            // groups or when nothing is left.
            while (length < 4 && buffer > 0)
            {
                rawVarInt[length] = buffer & 0x7F;
                buffer >>= segmentSize;
                length++;
            }

            // Выставляем byte[7] = 1 кроме последнего байта
            for (int i = 1; i < length; i++)
            {
                rawVarInt[i] |= 0x80;
            }

            bytes = new byte[length];
            // Reverses the groups so the highest comes first. For 200 the groups are {0x48, 0x01},
            // then {0x48, 0x81} after marking, then bytes {0x81, 0x48}.
            for (int i = 0; i < length; i++)
            {
                bytes[i] = (byte) rawVarInt[length - i - 1];
            }
        }
    }

    // HELPER - Читаем rawVarInt {value} {length} { 1,2,3,4 bytes }
    private void readFrom(InputStream is) throws IOException
    {
        length = 0;
        final int maxRawVarIntSize = 4;
        final int segmentSize = 7;

        int[] rawVarInt = new int[maxRawVarIntSize];

        value = 0;
        int in = is.read();
        // A byte with the high bit set means another byte follows. The loop keeps the low 7 bits
        // of each byte and stops at a byte with the bit clear or after four bytes.
        while (length < maxRawVarIntSize)
        {
            length++;
            boolean msb = ((in & 0x80) > 0); // 1000 0000
            if (msb)
            {
                rawVarInt[length - 1] = in & 0x7F;
                in = is.read();
            } else
            {
                rawVarInt[length - 1] = in & 0x7F;
                break;
            }
        }

        // The first group read is the most significant, so its shift is 7 for each extra byte.
        // Bytes 0x81 0x48 give (1 << 7) + 0x48 = 200.
        int shiftValue = 0;
        for (int i = 1; i < length; i++)
        {
            shiftValue += segmentSize;
        }
        bytes = new byte[length];
        for (int i = 0; i < length; i++)
        {
            bytes[i] = (byte) rawVarInt[i];
            value += (rawVarInt[i] << shiftValue);
            shiftValue -= segmentSize;
        }
    }

    @Override
    public final String toString()
    {
        return ByteUtils.toHex(this.bytes) + " (" + value + ")";
    }
}
