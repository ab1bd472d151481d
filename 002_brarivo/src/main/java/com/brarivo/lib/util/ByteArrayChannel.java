/*
 * Exposes a byte array as a read-only seekable channel with one int read position. Reads copy from
 * that position into the destination buffer and advance it. Writes and truncation always throw.
 * Closing drops the array, and every later read, position or size call then throws
 * ClosedChannelException.
 */
package com.brarivo.lib.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;
import java.util.Objects;

public class ByteArrayChannel implements SeekableByteChannel {
	public ByteArrayChannel(byte[] bytes) {
		Assertion.assertArgNotNull(bytes, "bytes");
		mBytes = bytes;
		mPosition = 0;
	}

	@Override
	public boolean isOpen() {
		return Objects.nonNull(mBytes);
	}

	@Override
	public void close() throws IOException {
		// A null array is the closed state that isOpen reports and assertIsOpen checks. Calling
		// close again changes nothing.
		mBytes = null;
		mPosition = 0;
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {
		assertIsOpen();
		// The read takes the smaller of the bytes left and the destination space. For example,
		// with 10 bytes, position 8 and 5 bytes free, it copies 2. A destination with no space
		// left also gets -1, the same as at the end of the data.
		int readSize = Math.min(mBytes.length - mPosition, dst.remaining());
		if (readSize <= 0) {
			return -1;
		}
		dst.put(mBytes, mPosition, readSize);
		mPosition += readSize;
		return readSize;
	}

	@Override
	public int write(ByteBuffer src) throws IOException {
		throw new NonWritableChannelException();
	}

	@Override
	public long position() throws IOException {
		assertIsOpen();
		return mPosition;
	}

	@Override
	public SeekableByteChannel position(long newPosition) throws IOException {
		assertIsOpen();
		Assertion.assertArg(newPosition >= 0, "newPosition is negative: value=%d", newPosition);
		// Positions past the end are clamped to the length, so the int cast cannot overflow. With
		// 10 bytes, position(25) stores 10, and the next read returns -1.
		mPosition = (int)Math.min(newPosition, mBytes.length);
		return this;
	}

	@Override
	public long size() throws IOException {
		assertIsOpen();
		return mBytes.length;
	}

	@Override
	public SeekableByteChannel truncate(long size) throws IOException {
		throw new NonWritableChannelException();
	}

	private void assertIsOpen() throws ClosedChannelException {
		if (!isOpen()) {
			throw new ClosedChannelException();
		}
	}

	private byte[] mBytes;
	private int mPosition;
}
