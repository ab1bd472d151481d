package com.brarivo.app.bmsanalysis.toolkit;

import java.io.IOException;

/**
 * Data to be loaded in the background: the path that identifies it, and how to read its bytes.
 */
public class DataContext {
    /**
     * Reader of the data bytes.
     */
    @FunctionalInterface
    public interface Reader {
        /**
         * Read all bytes of the data.
         * @return Data bytes
         * @throws IOException Reading failed
         */
        byte[] read() throws IOException;
    }

    /** Path of the data */
    private String mPath;
    /** Reader of the data bytes */
    private Reader mReader;

    /**
     * Constructor
     * @param path Path of the data (used as the key of the data)
     * @param reader Reader of the data bytes
     */
    public DataContext(String path, Reader reader) {
        mPath = path;
        mReader = reader;
    }

    /**
     * Get the path of the data.
     * @return Path of the data
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Read all bytes of the data.
     * @return Data bytes
     * @throws IOException Reading failed
     */
    public byte[] read() throws IOException {
        return mReader.read();
    }
}
