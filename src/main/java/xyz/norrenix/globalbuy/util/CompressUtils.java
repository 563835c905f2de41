/*
 * Decompresses a whole byte array into a string. gunzip expects gzip framing and inflate expects
 * zlib framing. Both pass their stream to read, which drains it into memory and then decodes it.
 */
package xyz.norrenix.globalbuy.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Decompresses gzip and zlib bodies into text.
 */
public class CompressUtils {

    public static String gunzip(byte[] compressed, String charsetName) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(compressed)), charsetName);
    }

    public static String inflate(byte[] compressed, String charsetName) throws IOException {
        return read(new InflaterInputStream(new ByteArrayInputStream(compressed)), charsetName);
    }

    /**
     * Bytes are decoded only after the last read, so a multi-byte character split across two
     * 4096-byte reads stays intact. The finally closes the stream even when corrupt data makes a
     * read throw.
     */
    private static String read(InputStream in, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toString(charsetName);
    }
}
