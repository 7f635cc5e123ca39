/*
 * Gives a caller a fixed-length window of the archive file to write into, through its own file
 * handle. Positions set by seek and advanced by writes are relative to the window's start, and a
 * write that would pass the window's end is refused.
 */
package com.galtenor.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@SuppressWarnings("unused")
final public class ZipSegment implements Closeable {
    private RandomAccessFile file;

    private final long length;

    private long start = 0;

    private long position;

    public ZipSegment(File file, long offset, long length) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        this.file.seek(offset);
        this.start = offset;
        this.length = length;
    }

    public ZipSegment seek(long position) throws IOException {
        // Position may equal length, which places the cursor just past the last byte of the
        // window.
        if (position < 0 || position > this.length) {
            throw new IOException("out of bounds");
        }
        this.position = position;
        this.file.seek(start + position);
        return this;
    }

    public ZipSegment write(byte[] buffer) throws IOException {
        return writeRange(buffer, 0, buffer.length);
    }

    public ZipSegment writeRange(byte[] buffer, int start, int length) throws IOException {
        // Here start is the buffer offset, not the window start; in a 10-byte window at position
        // 8, writing 3 bytes throws.
        if (this.position + length > this.length) {
            throw new IOException("em...");
        }
        file.write(buffer, start, length);
        this.position = this.position + length;
        return this;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
