/*
 * Caches one open ZipArchive per file path in a shared map, so repeated writes to one archive
 * reuse the same open instance. getZipArchive opens an archive lazily, and closeArchive removes it
 * from the map and then closes it. writeManifest uses both in turn, so afterwards the path is no
 * longer cached and the next access opens the file again. Only those two methods lock the cache;
 * the Map overrides narrow key and value types, answering false, null or the default instead of
 * casting.
 */
package com.ellano.gt.c.task;

import kotlin.text.Charsets;

import com.galtenor.zip.ZipArchive;
import com.galtenor.zip.ZipSegment;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ZipArchiveCache extends HashMap<String, ZipArchive> {
    public static final ZipArchiveCache instance = new ZipArchiveCache();

    private ZipArchiveCache() {
    }

    public final synchronized ZipArchive getZipArchive(String filePath) {
        ZipArchive zipArchive;
        zipArchive = get(filePath);
        if (zipArchive == null) {
            // Paths are compared as strings, so two spellings of one file get separate archive
            // instances.
            zipArchive = new ZipArchive(new File(filePath));
            put(filePath, zipArchive);
        }
        return zipArchive;
    }

    public final void writeManifest(String filePath, String manifest) {
        try {
            ZipArchive zipArchive = getZipArchive(filePath);
            // The entry size is the encoded byte count, not the string length.
            byte[] bytes = manifest.getBytes(Charsets.UTF_8);
            // The entry is named manifest.json and written through its first segment; for example
            // "é" has length 1 but encodes to 2 bytes.
            ZipSegment file = zipArchive.createEntry("manifest.json", bytes.length).getFirstSegment();
            file.write(bytes).close();
            // Any other caller holding this same cached instance now sees it closed.
            closeArchive(filePath);
        } catch (Throwable thrown) {
            // Any Throwable from the archive calls propagates unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public final synchronized void closeArchive(String filePath) {
        try {
            new StringBuilder("close/filePath:").append(filePath).append(" zipArchive:").append(get(filePath));
            // The entry is removed before close, so even if close throws, the next getZipArchive
            // opens a fresh archive; an uncached path is a no-op.
            ZipArchive zipArchive = remove(filePath);
            if (zipArchive != null) {
                zipArchive.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return super.containsKey((String) obj);
    }

    @Override
    public boolean containsValue(Object obj) {
        // Null passes through because HashMap allows null values.
        if (obj != null && !(obj instanceof ZipArchive)) {
            return false;
        }
        return super.containsValue((ZipArchive) obj);
    }

    @Override
    public Set<Map.Entry<String, ZipArchive>> entrySet() {
        return super.entrySet();
    }

    @Override
    public ZipArchive get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (ZipArchive) super.get((String) obj);
    }

    @Override
    public ZipArchive getOrDefault(Object obj, ZipArchive zipArchive) {
        if (!(obj instanceof String)) {
            return zipArchive;
        }
        return (ZipArchive) super.getOrDefault((String) obj, zipArchive);
    }

    @Override
    public Set<String> keySet() {
        return super.keySet();
    }

    @Override
    public ZipArchive remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return (ZipArchive) super.remove((String) obj);
    }

    @Override
    public boolean remove(Object obj, Object obj2) {
        // Removes only when the path currently maps to exactly this archive.
        if (obj instanceof String && (obj2 == null || obj2 instanceof ZipArchive)) {
            return super.remove((String) obj, (ZipArchive) obj2);
        }
        return false;
    }

    @Override
    public int size() {
        return super.size();
    }

    @Override
    public Collection<ZipArchive> values() {
        return super.values();
    }

    // Rethrows checked exceptions from the archive without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the original Throwable is rethrown as is.
        throw (T) thrown;
    }
}
