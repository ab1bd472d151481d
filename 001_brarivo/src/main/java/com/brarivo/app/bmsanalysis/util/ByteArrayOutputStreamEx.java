package com.brarivo.app.bmsanalysis.util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * {@link ByteArrayOutputStream} that can hand its content over as a direct buffer (for native APIs such as OpenAL).
 */
public class ByteArrayOutputStreamEx extends ByteArrayOutputStream {
    /**
     * Copy the written bytes into a new direct buffer.
     * <p>
     * The buffer is little endian (the byte order of the written PCM samples), positioned at 0 and limited to the
     * written size.
     * </p>
     * @return Direct buffer holding the written bytes
     */
    public synchronized ByteBuffer toDirectBuffer() {
        var buffer = ByteBuffer.allocateDirect(count).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(buf, 0, count);
        buffer.flip();
        return buffer;
    }
}
