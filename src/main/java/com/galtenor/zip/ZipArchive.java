package com.galtenor.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entries are laid out back to back in creation order. close() then appends the central directory
 * after the last entry's data.
 */
public final class ZipArchive implements Closeable {
    private volatile boolean finished;

    private long position;

    /**
     * Insertion order keeps the central directory in the same order as the data.
     */
    private Map<String, ZipEntryWriter> entries = new LinkedHashMap<>();

    private File file;

    public ZipArchive(File file) {
        this.file = file;
        // The absolute path has a parent even for a bare name, whose getParentFile() is null.
        this.file.getAbsoluteFile().getParentFile().mkdirs();
    }

    /**
     * A path that already exists returns its first writer, and the new size is ignored. A new
     * entry starts at position, and position then moves past its data. For example, an entry at 0
     * with 35 header bytes and 100 data bytes puts the next entry at 135.
     */
    private synchronized ZipEntryWriter getOrCreateEntry(String path, long size, long crc) throws IOException {
        ZipEntryWriter writer = entries.get(path);
        if (writer == null) {
            writer = new ZipEntryWriter(this, this.position, path, size, -1L);
            entries.put(path, writer);
            this.position = writer.getDataOffset() + size;
        }
       return writer;
    }

    /**
     * Little-endian, low byte first: 0x1234 writes 0x34 then 0x12. Only the low 16 bits are kept.
     */
    public static void writeShort(RandomAccessFile file, int sh) throws IOException {
        file.write(sh & 0xFF);
        file.write((sh >>> 8) & 0xFF);
    }

    /**
     * Writes the low 32 bits, little-endian.
     */
    public static void writeUInt(RandomAccessFile file, long ui) throws IOException {
        file.write((int) (ui & 0xFF));
        file.write((int) ((ui >>> 8) & 0xFF));
        file.write((int) ((ui >>> 16) & 0xFF));
        file.write((int) ((ui >>> 24) & 0xFF));
    }

    /**
     * Writes every central record, finishing each entry first, then writes the end records after
     * them.
     */
    private synchronized void writeEndRecords() throws IOException {
        if (finished) {
            return;
        }
        finished = true;
        try {
            RandomAccessFile file = new RandomAccessFile(this.file, "rw");
            file.seek(position);
            boolean useZip64 = false;
            long offset = position;
            for (ZipSource source : entries.values()) {
                source.writeHeader(file);
                // After the loop, position is the end of the last central record, so position
                // minus offset is the directory size.
                position = file.getFilePointer();
            }
            long centralDirSize = position - offset;
            long endCentralDirSize = centralDirSize;
            // Values too large for 32 bits, or for 16 bits in the case of the entry count, are
            // capped in the classic record. The Zip64 records carry the real values.
            if (centralDirSize >= 0xFFFFFFFFL) {
                useZip64 = true;
                endCentralDirSize = 0xFFFFFFFFL;
            }
            long centralDirOffset = offset;
            if (centralDirOffset >= 0xFFFFFFFFL) {
                useZip64 = true;
                centralDirOffset = 0xFFFFFFFFL;
            }
            int totalEntry = entries.size();
            if (totalEntry >= 65535) {
                totalEntry = 65535;
                useZip64 = true;
            }
            if (useZip64) {
                // The Zip64 record goes right after the central directory, and the locator points
                // back to it. Its size field of 44 leaves out the first 12 bytes, which are the
                // signature and the size field itself.
                long zip64EndOffset = position;
                // Zip64 end of central directory record
                writeUInt(file, 0x06064b50L);
                // Size of zip64 end of central directory record
                writeLong(file, 44);
                // Version made by
                writeShort(file, 45);
                // Version needed to extract
                writeShort(file, 45);
                // Number of this disk
                writeUInt(file, 0);
                // Disk where central directory starts
                writeUInt(file, 0);
                // Number of central directory records on this disk
                writeLong(file, entries.size());
                // Total number of central directory records
                writeLong(file, entries.size());
                // Size of central directory (bytes)
                writeLong(file, centralDirSize);
                // Offset of start of central directory
                writeLong(file, offset);
                /*
                 * Zip64 end of central directory locator
                 */
                // Signature
                writeUInt(file, 0x07064b50);
                // Number of the disk with the start of the zip64 end of central directory
                writeUInt(file, 0);
                // Relative offset of the zip64 end of central directory record
                writeLong(file, zip64EndOffset);
                // Total number of disks
                writeUInt(file, 1);
            }

            /*
             * End of central directory record
             */
            // Signature
            writeUInt(file, 0x06054b50);
            // Number of this disk
            writeShort(file, 0);
            // Disk where central directory starts
            writeShort(file, 0);
            // Number of central directory records on this disk
            writeShort(file, totalEntry);
            // Total number of central directory records
            writeShort(file, totalEntry);
            // Size of central directory (bytes)
            writeUInt(file, endCentralDirSize);
            // Offset of start of central directory
            writeUInt(file, centralDirOffset);
            // .ZIP file comment length
            writeShort(file, 0);
            file.close();
        } catch (Exception e) {
            // Thrown, so close() does not return normally when the directory was not written.
            throw e;
        }
    }

    /**
     * Writes all 8 bytes, little-endian.
     */
    public static void writeLong(RandomAccessFile file, long l) throws IOException {
        file.write((int) (l & 0xFF));
        file.write((int) ((l >>> 8) & 0xFF));
        file.write((int) ((l >>> 16) & 0xFF));
        file.write((int) ((l >>> 24) & 0xFF));
        file.write((int) ((l >>> 32) & 0xFF));
        file.write((int) ((l >>> 40) & 0xFF));
        file.write((int) ((l >>> 48) & 0xFF));
        file.write((int) ((l >>> 56) & 0xFF));
    }

    /**
     * The name is the key, so a repeated name returns the existing writer.
     */
    public final synchronized ZipEntryWriter createEntry(String name, long size) throws IOException {
        return getOrCreateEntry(name, size, -1L);
    }

    public final File getFile() {
        return file;
    }

    /**
     * Writes the central directory and finishes any open entries first, so all entry data must be
     * written before this.
     */
    @Override
    public final void close() throws IOException {
        writeEndRecords();
    }
}
