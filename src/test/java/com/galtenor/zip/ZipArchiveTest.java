/*
 * Tests ZipArchive, in which each entry's size is fixed at createEntry and its data is written
 * through ZipEntryWriter segments, which can be filled out of order. Results are read back with
 * java.util.zip.ZipFile and checked by CRC and by bytes. The cases cover split writes, an entry
 * past 4 GiB, close failing after its directory is removed, a bare file name, and an over-long
 * write.
 */
package com.galtenor.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Test;

public class ZipArchiveTest {
    /**
     * The same n and seed always give the same bytes.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    @Test
    public void segmentedEntriesReadBackWithMatchingCrcs() throws Exception {
        File file = new File(Files.createTempDirectory("zip").toFile(), "app.xapk");
        byte[] apk = bytes(10001, 1);
        byte[] obb = bytes(7, 2);
        ZipArchive archive = new ZipArchive(file);
        ZipEntryWriter apkWriter = archive.createEntry("base.apk", apk.length);
        ZipEntryWriter obbWriter = archive.createEntry("Android/obb/main.obb", obb.length);
        List<ZipSegment> segments = apkWriter.split(3);
        long from = 0;
        // The 10001-byte apk is written last segment first. With i=2 it writes 6666 to 10001 (3335
        // bytes), with i=1 3333 to 6666, and with i=0 0 to 3333, so the remainder goes to the last
        // part.
        for (int i = segments.size() - 1; i >= 0; i--) {
            from = apk.length / 3 * i;
            int to = i == 2 ? apk.length : apk.length / 3 * (i + 1);
            segments.get(i).writeRange(apk, (int) from, to - (int) from);
        }
        obbWriter.getFirstSegment().write(obb);
        archive.close();
        long length = file.length();
        // A second close must leave the file length unchanged.
        archive.close();
        assertEquals(length, file.length());

        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(2, zip.size());
            check(zip, "base.apk", apk);
            check(zip, "Android/obb/main.obb", obb);
        }
    }

    @Test
    public void entryPastFourGibibytesReadsBack() throws Exception {
        File file = new File(Files.createTempDirectory("zip").toFile(), "big.xapk");
        byte[] obb = bytes(7, 3);
        ZipArchive archive = new ZipArchive(file);
        // Entry "a" is 0xFFFFFFF0 bytes long, and together with its header this puts main.obb past
        // the 4 GiB offset, beyond what the 32-bit zip fields can hold.
        archive.createEntry("a", 0xFFFFFFF0L); // left unwritten: the file keeps a hole there
        archive.createEntry("main.obb", obb.length).getFirstSegment().write(obb);
        archive.close();
        try (ZipFile zip = new ZipFile(file)) {
            check(zip, "main.obb", obb);
        } finally {
            // Deleted at once, because the file's length is over 4 GiB.
            file.delete();
        }
    }

    @Test
    public void closeThrowsWhenTheDirectoryCannotBeWritten() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        ZipArchive archive = new ZipArchive(new File(dir, "a.xapk"));
        archive.createEntry("a", 4).getFirstSegment().write(new byte[4]);
        // With the file and its directory gone, close has nowhere to write and must throw
        // IOException.
        archive.getFile().delete();
        dir.delete();
        assertThrows(IOException.class, archive::close);
    }

    @Test
    public void bareFileNameNeedsNoParentPath() {
        // A name with no parent directory is accepted and kept as given.
        assertEquals("a.xapk", new ZipArchive(new File("a.xapk")).getFile().getPath());
    }

    private static void check(ZipFile zip, String name, byte[] expected) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        CRC32 crc = new CRC32();
        crc.update(expected);
        // The entry's stored CRC must equal the CRC32 of the expected data, and its content must
        // read back byte for byte.
        assertEquals(crc.getValue(), entry.getCrc());
        try (InputStream in = zip.getInputStream(entry)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void writePastTheSegmentThrowsAndKeepsItsPosition() throws Exception {
        File file = new File(Files.createTempDirectory("zip").toFile(), "a.xapk");
        ZipArchive archive = new ZipArchive(file);
        ZipSegment segment = archive.createEntry("a", 4).getFirstSegment();
        // A 5-byte write into a 4-byte segment throws without moving the position, so the next
        // 4-byte write still fits and the entry ends at 4 bytes.
        assertThrows(IOException.class, () -> segment.write(new byte[5]));
        segment.write(new byte[4]);
        archive.close();
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(4, zip.getEntry("a").getSize());
        }
    }
}
