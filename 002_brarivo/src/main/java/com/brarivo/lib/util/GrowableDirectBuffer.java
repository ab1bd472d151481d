/*
 * Backs GrowableBuffer with little-endian direct ByteBuffers. The write position counts as the
 * used bytes, and the room up to the limit counts as the remaining space.
 */
package com.brarivo.lib.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 伸長バッファ.
 */
public class GrowableDirectBuffer extends GrowableBuffer<ByteBuffer> {
	public GrowableDirectBuffer(int initialCapacity, double growFactor) {
		super(initialCapacity, growFactor);
	}


	@Override
	protected ByteBuffer alloc(int capacity) {
		return ByteBuffer.allocateDirect(capacity).order(ByteOrder.LITTLE_ENDIAN);
	}


	@Override
	protected int capacity(ByteBuffer buffer) {
		return buffer.capacity();
	}


	@Override
	protected int remaining(ByteBuffer buffer) {
		return buffer.remaining();
	}


	@Override
	protected int used(ByteBuffer buffer) {
		return buffer.position();
	}


	@Override
	protected void copy(ByteBuffer dst, ByteBuffer src, int length) {
		// Flipping exposes only the bytes written so far. The put leaves the new buffer's position
		// just after them, so writing continues where it stopped.
		src.flip();
		dst.put(src);
	}
}
