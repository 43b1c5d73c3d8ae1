/*
 * Small working replacement for Fresco 0.8.1's NativeMemoryChunk, which keeps encoded images in memory
 * that its native library "memchunk" allocates (built for Android devices only, it cannot load here).
 * The same members Fresco calls (its pool, pooled byte buffer and output stream), backed by a Java byte
 * array, with the real class's checks. The app's classes come before Fresco's on the class path, so this
 * one is loaded instead of the jar's.
 */
package com.facebook.imagepipeline.memory;

import com.facebook.common.internal.Preconditions;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {

	private final byte[] mBytes;
	private final int mSize;
	private boolean mClosed;

	public NativeMemoryChunk(int size) {
		Preconditions.checkArgument(size > 0);
		mSize = size;
		mBytes = new byte[size];
		mClosed = false;
	}

	/**
	 * This only sets the flag and leaves the array to the garbage collector, whereas Fresco's
	 * class frees its native memory here, once.
	 */
	@Override
	public synchronized void close() {
		mClosed = true;
	}

	public synchronized boolean isClosed() {
		return mClosed;
	}

	public int getSize() {
		return mSize;
	}

	/** Copies up to {@code count} bytes of {@code bytes} to {@code offset}; returns how many fitted. */
	public synchronized int write(int offset, byte[] bytes, int bytesOffset, int count) {
		Preconditions.checkNotNull(bytes);
		Preconditions.checkState(!isClosed());
		int n = adjustByteCount(offset, count);
		checkBounds(offset, bytes.length, bytesOffset, n);
		System.arraycopy(bytes, bytesOffset, mBytes, offset, n);
		return n;
	}

	/** Copies up to {@code count} bytes from {@code offset} into {@code bytes}; returns how many there were. */
	public synchronized int read(int offset, byte[] bytes, int bytesOffset, int count) {
		Preconditions.checkNotNull(bytes);
		Preconditions.checkState(!isClosed());
		int n = adjustByteCount(offset, count);
		checkBounds(offset, bytes.length, bytesOffset, n);
		System.arraycopy(mBytes, offset, bytes, bytesOffset, n);
		return n;
	}

	public synchronized byte read(int offset) {
		Preconditions.checkState(!isClosed());
		Preconditions.checkArgument(offset >= 0);
		Preconditions.checkArgument(offset < mSize);
		return mBytes[offset];
	}

	/** Copies {@code count} bytes from {@code offset} into the other chunk at {@code otherOffset}. */
	public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
		Preconditions.checkNotNull(other);
		Preconditions.checkArgument(other != this);
		// Both chunks are locked, always in the same order, as the real class does by address.
		NativeMemoryChunk first = System.identityHashCode(this) <= System.identityHashCode(other) ? this : other;
		NativeMemoryChunk second = first == this ? other : this;
		synchronized (first) {
			synchronized (second) {
				Preconditions.checkState(!isClosed());
				Preconditions.checkState(!other.isClosed());
				checkBounds(offset, other.mSize, otherOffset, count);
				System.arraycopy(mBytes, offset, other.mBytes, otherOffset, count);
			}
		}
	}

	/** Fresco's native GIF decoder reads a chunk by its address: a Java array has none. */
	public long getNativePtr() {
		throw new UnsupportedOperationException("NativeMemoryChunk: no native memory on this host");
	}

	private int adjustByteCount(int offset, int count) {
		return Math.min(Math.max(0, mSize - offset), count);
	}

	private void checkBounds(int myOffset, int otherLength, int otherOffset, int count) {
		Preconditions.checkArgument(count >= 0);
		Preconditions.checkArgument(myOffset >= 0);
		Preconditions.checkArgument(otherOffset >= 0);
		Preconditions.checkArgument(myOffset + count <= mSize);
		Preconditions.checkArgument(otherOffset + count <= otherLength);
	}
}
