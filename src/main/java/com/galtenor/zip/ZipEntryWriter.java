package com.galtenor.zip;

import static com.galtenor.zip.ZipArchive.writeLong;
import static com.galtenor.zip.ZipArchive.writeShort;
import static com.galtenor.zip.ZipArchive.writeUInt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Writes one stored entry. The constructor writes the local header, the caller fills the data
 * through segments, and finish() patches the CRC.
 */
public final class ZipEntryWriter extends ZipSource {
    private ZipArchive archive;

    private String name;

    private ZipEntryInfo header;

    private RandomAccessFile file;

    private final long offset;

    private long dataOffset;

    private long size;

    private boolean zip64;

    private long crc;

    private List<ZipSegment> segments = new ArrayList<>();

    private boolean closed;

    private volatile boolean ready;

    /**
     * A crc of -1 means unknown, and finish() then computes it from the written data. Bytes in the
     * file at offset are overwritten from here on.
     */
    public ZipEntryWriter(ZipArchive archive, long offset, String name, long size, long crc) throws IOException {
        this.archive = archive;
        this.offset = offset;
        this.name = name;
        this.size = size;
        header = new ZipEntryInfo();
        header.compressedSize = size;
        header.uncompressedSize = size;
        // Method 0 keeps the data as is, so the compressed and uncompressed sizes are both size.
        header.compressionMethod = 0;
        header.flags = 0;
        header.lastModified = 0L;
        // getBytes() uses the platform default charset. The name length fields count these bytes,
        // not characters.
        header.nameBytes = name.getBytes();
        // A size at or above 0xFFFFFFFF moves both sizes into a Zip64 extra field, which needs
        // version 45.
        if (size >= 0xFFFFFFFFL) {
            this.zip64 = true;
            header.versionNeeded = 45;
        } else {
            header.versionNeeded = 10;
        }
        file = new RandomAccessFile(archive.getFile(), "rw");
        file.seek(this.offset);
        this.crc = crc;
        writeLocalFileHeader();
    }

    /**
     * Reads size bytes from the current position, which finish() sets to dataOffset. It stops
     * early at end of file, and the CRC then covers only the bytes that are present.
     */
    private  long computeChecksum() throws IOException {
        CRC32 crc = new CRC32();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IOException("calculate md5 failed");
        }
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        long remaining = size;
        while (remaining > 0L) {
            int read = (remaining > bufferSize) ? bufferSize : (int) remaining;
            int count = file.read(buffer, 0 , read);
            if(count == -1) {
                break;
            }
            md5.update(buffer, 0, count);
            crc.update(buffer, 0, count);
            remaining -= count;
        }
        return crc.getValue();
   }

    @Override
    public final ZipSegment getFirstSegment() throws IOException {
        return split(1).get(0);
    }

    /**
     * count must be at least 1; 0 throws ArithmeticException. The last
     * segment takes the remainder, so 10 bytes in 3 segments gives 3, 3 and 4. Each segment opens
     * its own file handle, and the caller must close it.
     */
    @Override
    public final List<ZipSegment> split(int count) throws IOException {
        List<ZipSegment> result = new ArrayList<>(count);
        long sizePerSegment = this.size / count;
        if (count == 1) {
            result.add(new ZipSegment(this.archive.getFile(), this.dataOffset, this.size));
            segments.addAll(result);
            return result;
        }
        int i = 0;
        while (i < count) {
            ZipSegment segment;
            if (i == count - 1) {
                segment = new ZipSegment(this.archive.getFile(), this.dataOffset + sizePerSegment * i, this.size - sizePerSegment * i);
            } else {
                segment = new ZipSegment(this.archive.getFile(), this.dataOffset + sizePerSegment * i, sizePerSegment);
            }
            result.add(segment);
            i++;
        }
        segments.addAll(result);
        return result;
    }

    @Override
    final void writeHeader(RandomAccessFile stream) throws IOException {
        // The central record needs the final CRC, so the entry is finished first.
        if (!closed) {
            finish();
        }
        try {
            int extraLength = 0;
            // Central file header signature
            writeUInt(stream, 0x02014b50L);
            if (zip64) {
                // Version Made By
                writeShort(stream, header.versionNeeded);
                // Version Needed to Extract
                writeShort(stream, header.versionNeeded);
                // General Purpose Bit Flags
                writeShort(stream, 0);
                // Compression Method
                writeShort(stream, header.compressionMethod);
                // Last Mod File Time & Last Mod File Date
                writeUInt(stream, 0);
                // CRC-32
                writeUInt(stream, this.crc);
                // Compressed Size
                writeUInt(stream, 0xFFFFFFFFL);
                // Uncompressed Size
                writeUInt(stream, 0xFFFFFFFFL);
                // 4 bytes of extra field header plus 16 bytes for the two 64-bit sizes.
                extraLength += 20;
            } else {
                // Version Made By
                writeShort(stream, header.versionNeeded);
                // Version Needed to Extract
                writeShort(stream, header.versionNeeded);
                // General Purpose Bit Flags
                writeShort(stream, 0);
                // Compression Method
                writeShort(stream, header.compressionMethod);
                // Last Mod File Time & Last Mod File Date
                writeUInt(stream, 0);
                // CRC-32
                writeUInt(stream, this.crc);
                // Compressed Size
                writeUInt(stream, header.compressedSize);
                // Uncompressed Size
                writeUInt(stream, header.uncompressedSize);
            }
            // An offset at or above 0xFFFFFFFF is stored as 0xFFFFFFFF in the record, with the
            // full value in the Zip64 extra field: 8 bytes after the sizes, or 8 bytes and the
            // field's own 4-byte header when the sizes fit.
            if (this.offset >= 0xFFFFFFFFL) {
                extraLength += zip64 ? 8 : 12;
            }
            // File Name Length
            writeShort(stream, header.nameBytes.length);
            // Extra Field Length
            writeShort(stream, extraLength);
            // File Comment Length
            writeShort(stream, 0);
            // Disk Number Start
            writeShort(stream, 0);
            // Internal File Attributes
            writeShort(stream, 0);
            // External File Attributes
            writeUInt(stream, 0);
            // Relative Offset of Local Header
            if (this.offset >= 0xFFFFFFFFL) {
                writeUInt(stream, 0xFFFFFFFFL);
            } else {
                writeUInt(stream, this.offset);
            }
            // File Name
            stream.write(header.nameBytes);
            if (extraLength > 0) {
                /*
                 * Zip64 Extra Field (20 bytes with the sizes, 12 with the offset alone, 28 with both)
                 */
                // Header ID
                writeShort(stream, 0x0001);
                // Data Size
                writeShort(stream, extraLength - 4);
            }
            if (zip64) {
                // Uncompressed Size
                writeLong(stream, header.uncompressedSize);
                // Compressed Size
                writeLong(stream, header.compressedSize);
            }
            // Relative Offset of Local Header, last in the Zip64 extra field
            if (this.offset >= 0xFFFFFFFFL) {
                writeLong(stream, this.offset);
            }
        } catch (Exception e) {
            // A record cut short would corrupt the directory, so the archive stops here.
            throw e;
        }
    }

    public final long getDataOffset() {
        return this.dataOffset;
    }

    /**
     * Runs only once, and later calls return at once. It closes this writer's file handle, so
     * nothing more can be written through it.
     */
    public final void finish() throws IOException {
        if (closed) {
            return;
        }
        for (ZipSegment segment : segments) {
            segment.close();
        }
        closed = true;
        try {
            file.seek(this.dataOffset);
            if (this.crc == -1) {
                this.crc = computeChecksum();
                header.crc = this.crc;
                // The CRC field starts 14 bytes into the local header: signature 4, version 2,
                // flags 2, method 2, time and date 4.
                file.seek(this.offset + 14);
                writeUInt(file, this.crc);
            }
            file.close();
        } catch (Exception e) {
            // A CRC left as its placeholder would finish a bad archive, so the failure is thrown.
            // closed is already set, so a later call does not retry.
            throw e;
        }
    }

    /**
     * The field order here must match the central record that writeHeader writes.
     */
    private void writeLocalFileHeader() throws IOException {
        int extraLength = 0;
        // Local file header signature
        writeUInt(file, 0x04034b50);
        // Version needed to extract
        writeShort(file, header.versionNeeded);
        // General purpose bit flags
        writeShort(file, 0);
        // Compression method
        writeShort(file, header.compressionMethod);
        // Last mod file time & Last mod file date
        writeUInt(file, 0);
        if (zip64) {
            // With a crc of -1, this writes 0xFFFFFFFF as a placeholder until finish() patches it.
            writeUInt(file, crc);
            // Compressed size
            writeUInt(file, 0xFFFFFFFFL);
            // Uncompressed Size
            writeUInt(file, 0xFFFFFFFFL);
            extraLength += 20;
        } else {
            writeUInt(file, crc);
            // Compressed size
            writeUInt(file, header.compressedSize);
            // Uncompressed Size
            writeUInt(file, header.uncompressedSize);
        }
        // File name length
        writeShort(file, header.nameBytes.length);
        // Extra field length
        writeShort(file, extraLength);
        // File name
        file.write(header.nameBytes);
        if (zip64) {
            /*
             * Zip64 Extra Field (20 bytes)
             */
            // Header ID
            writeShort(file, 0x0001);
            // Data Size
            writeShort(file, 16);
            // Uncompressed Size
            writeLong(file, header.uncompressedSize);
            // Compressed Size
            writeLong(file, header.compressedSize);
        }

        // 30 fixed header bytes come first, then the name and the extra field. For example, offset
        // 0 with a 5-byte name and no Zip64 puts the data at 35.
        dataOffset = this.offset + 30 + header.nameBytes.length + extraLength;
    }

}
