/*
 * Reads an input stream to its end into a byte array, copying through a 1 KB buffer.
 */
package com.weltato.musicclock.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils
{
    // HELPER - Чтение всех байтов из потока
    public static byte[] readAll(InputStream stream) throws IOException
    {
        // A null stream fails here at once instead of partway through the copy.
        if (stream == null)
        {
            throw new IllegalArgumentException("stream can not be null");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int count;

        try
        {
            // Only -1 ends the loop. The input stream is left open, so the caller owns and closes
            // it.
            while ((count = stream.read(buf, 0, buf.length)) != -1)
            {
                baos.write(buf, 0, count);
            }
            baos.flush();
        }
        catch (IOException ex)
        {
            // The error is printed and rethrown, so callers still see it and get no partial data.
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                baos.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return baos.toByteArray();
    }
}
