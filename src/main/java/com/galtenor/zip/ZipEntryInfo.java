/*
 * Mutable holder of one entry's header fields, filled in by a writer before its records are
 * written.
 */
package com.galtenor.zip;

public final class ZipEntryInfo {
    public int versionNeeded = -1;
    public int flags = 0;
    public int compressionMethod = 1;
    public long lastModified = 0;
    public long crc;
    public long compressedSize;
    public long uncompressedSize = 0;
    public byte[] nameBytes;
}
