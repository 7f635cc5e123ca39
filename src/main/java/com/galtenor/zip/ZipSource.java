/*
 * Base for an archive entry that hands out writable segments of its data and writes its central
 * directory record.
 */
package com.galtenor.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public abstract class ZipSource {
    public abstract List<ZipSegment> split(int count) throws IOException;

    abstract void writeHeader(RandomAccessFile accessFile) throws IOException;

    public ZipSegment getFirstSegment() throws IOException {
        return split(1).get(0);
    }
}
