/*
 * Reads the whole content of a file reached through a BOrd and returns it as raw bytes, as a
 * BBlob, or as an int array. Both getSplBlob and getSplBytes go through getSplJavaBytes, and
 * byteArrayToIntArray widens each byte into an int.
 */
package com.tridium.aapup.util;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.io.ByteBuffer;
import javax.baja.naming.BOrd;
import javax.baja.sys.BBlob;

public class AaPupSplUtil
{
    public static BBlob getSplBlob(BOrd ord) throws IOException {
        return BBlob.make(getSplJavaBytes(ord));
    }
    
    public static byte[] getSplJavaBytes(BOrd ord) throws IOException {
        // The cast fails with ClassCastException if the ord resolves to something that is not a
        // BIFile.
        BIFile splFile = (BIFile) ord.resolve().get();
        // try-with-resources closes the stream even when reading throws.
        try (InputStream splStream = splFile.getInputStream()) {
            ByteBuffer bbuf = new ByteBuffer(splStream.available());
            bbuf.readToEnd(splStream);
        
            return bbuf.toByteArray();
        }
    }


    public static int[] getSplBytes(BOrd ord) throws IOException {
        byte[] ba = getSplJavaBytes(ord);
        return byteArrayToIntArray(ba, false);
    }
    
    public static int[] byteArrayToIntArray(byte[] byteArray, boolean signedValue) {
        if (byteArray != null) {
            int[] bytes = new int[byteArray.length];
            for (int i = 0; i < byteArray.length; i++) {
                if (signedValue) {
                    bytes[i] = byteArray[i];
                } else {
                    // Masking keeps values in 0..255, so byte 0xFF becomes 255 here but -1 on the
                    // signed path.
                    bytes[i] = byteArray[i] & 0xFF;
                }
            }
            
            return bytes;
        }
        
        // Null input throws rather than yielding an empty array.
        throw new NullPointerException("The given byteArray may not be null");
    }
}
