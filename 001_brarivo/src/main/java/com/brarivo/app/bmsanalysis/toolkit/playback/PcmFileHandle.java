/*
 * Presents already-decoded PCM bytes, with their sample rate and channel count, as a libGDX
 * FileHandle so they can be passed where a sound file is expected. Nothing is on disk: exists
 * reports true, isDirectory false and lastModified 0. Each other overridden read, write, listing,
 * navigation or size operation throws UnsupportedOperationException. Code receiving the handle
 * must cast it and use the getters, as PcmSound does.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.badlogic.gdx.files.FileHandle;

import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class PcmFileHandle extends FileHandle {
    /**
     * Fixed name shared by every instance; its extension equals PcmSound.FILE_EXTENSION.
     */
    private static final String FILE_NAME = "file.pcm";

    private ByteBuffer mPcmBuffer;
    private int mSampleRate;
    private int mChannels;

    public PcmFileHandle(ByteBuffer pcmBuffer, int sampleRate, int channels) {
        super(FILE_NAME);
        // Stores the caller's buffer reference, so its position and limit stay shared with the
        // caller.
        mPcmBuffer = pcmBuffer;
        mSampleRate = sampleRate;
        mChannels = channels;
    }

    public ByteBuffer getPcmBuffer() {
        return mPcmBuffer;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    @Override
    public InputStream read() {
        // Refused because no stream backs the handle; readers use getPcmBuffer instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer map(FileChannel.MapMode mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream write(boolean append) {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream write(boolean append, int bufferSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(InputStream input, boolean append) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Writer writer(boolean append, String charset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle[] list() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle[] list(FileFilter filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle[] list(FilenameFilter filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle[] list(String suffix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public FileHandle child(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle sibling(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileHandle parent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mkdirs() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean exists() {
        // Reports presence so that existence checks before loading succeed.
        return true;
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDirectory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void emptyDirectory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void emptyDirectory(boolean preserveTree) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copyTo(FileHandle dest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveTo(FileHandle dest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long length() {
        // Throws like the other file operations, so the data cannot be sized through this method.
        throw new UnsupportedOperationException();
    }

    @Override
    public long lastModified() {
        // No file time exists; zero is returned instead of throwing.
        return 0;
    }

    @Override
    public int hashCode() {
        // ByteBuffer hashes its remaining bytes, so this value changes if the buffer's position or
        // contents change.
        return Objects.hash(mPcmBuffer, mSampleRate, mChannels);
    }
}
