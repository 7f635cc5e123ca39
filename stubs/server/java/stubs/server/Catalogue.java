/*
 * Stand-in (not the real service): the data behind StubServer. Reads catalogue.json, makes each
 * app's files in a temporary folder (APK zips, OBB bytes, an icon PNG) and
 * builds the AppInfo, DownloadResponse and VersionInfo JSON the app parses, with the URLs, real
 * lengths and MD5s of those files.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Catalogue {
    /** AppInfo JSON as the lists send it, in catalogue order. */
    final List<JsonObject> apps = new ArrayList<>();
    /** package -> DownloadResponse JSON. */
    final Map<String, JsonObject> downloads = new HashMap<>();
    /** "package/file name" -> the file, served under files/ and mirror/. */
    final Map<String, File> files = new HashMap<>();
    /** this app's newer version (VersionInfo JSON). */
    final JsonObject self;
    final File dir;
    private final String base;

    Catalogue(String base) throws IOException {
        this.base = base;
        dir = Files.createTempDirectory("stub-server").toFile();
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                Catalogue.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject me = data.getAsJsonObject("self");
        String selfPkg = me.get("pkg").getAsString();
        self = file(selfPkg, selfPkg + ".apk", apk(selfPkg, me.get("apk").getAsLong(), null), 0);
        for (String key : new String[] {"pkg", "vercode", "vername", "content", "flag"}) self.add(key, me.get(key));
        self.addProperty("id", selfPkg + "-" + me.get("vercode").getAsInt());
        self.add("size", self.remove("length"));
        int id = 1000;
        for (JsonElement element : data.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            add(app, app.remove("files").getAsJsonObject(), ++id);
        }
    }

    private void add(JsonObject app, JsonObject spec, int id) throws IOException {
        String pkg = app.get("apkpkg").getAsString();
        int ver = app.get("apkverCode").getAsInt();
        int cdn = spec.has("cdnType") ? spec.get("cdnType").getAsInt() : 0;
        String lib = spec.has("lib") ? spec.get("lib").getAsString() : null;
        JsonObject res = new JsonObject();
        res.addProperty("pkg", pkg);
        res.addProperty("ver", ver);
        res.addProperty("vn", app.get("disversion").getAsString());
        JsonArray splitFiles = new JsonArray();
        long apkSize = 0, obbSize = 0;
        if (spec.has("splits")) {
            JsonObject multi = new JsonObject();
            multi.addProperty("name", pkg);
            multi.add("BASE", split(pkg, "base", spec.get("apk").getAsLong(), lib, cdn, splitFiles));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> s : spec.getAsJsonObject("splits").entrySet()) {
                list.add(split(pkg, s.getKey(), s.getValue().getAsLong(), null, cdn, splitFiles));
            }
            multi.add("multi", list);
            res.addProperty("IsMulitApk", 1);
            res.add("mulit_apk", multi);
            for (JsonElement a : list) apkSize += a.getAsJsonObject().get("length").getAsLong();
            apkSize += multi.getAsJsonObject("BASE").get("length").getAsLong();
        } else {
            JsonObject apk = file(pkg, pkg + ".apk", apk(pkg, spec.get("apk").getAsLong(), lib), cdn);
            for (Map.Entry<String, JsonElement> e : apk.entrySet()) res.add(e.getKey(), e.getValue());
            res.addProperty("IsMulitApk", 0);
            splitFiles.add(entry(pkg + ".apk", "base"));
            apkSize = apk.get("length").getAsLong();
        }
        JsonArray expansions = new JsonArray();
        if (spec.has("main")) {
            JsonObject obb = new JsonObject();
            obb.addProperty("pkg", pkg);
            obb.addProperty("ver", ver);
            for (String kind : new String[] {"main", "patch"}) {
                if (!spec.has(kind)) continue;
                String name = kind + "." + ver + "." + pkg + ".obb";
                JsonObject o = file(pkg, name, random(name, spec.get(kind).getAsLong()), cdn);
                o.addProperty("obbver", ver);
                obb.add(kind, o);
                expansions.add(entry(name, kind));
                obbSize += o.get("length").getAsLong();
            }
            res.add("obb", obb);
        }
        String icon = file(pkg, "icon.png", icon(pkg), 0).get("url").getAsString();
        JsonObject manifest = new JsonObject();
        manifest.addProperty("icon", "icon.png");
        manifest.add("split_apks", splitFiles);
        if (expansions.size() > 0) manifest.add("expansions", expansions);
        res.addProperty("manifest", manifest.toString());
        res.addProperty("iconurl", icon);
        downloads.put(pkg, res);

        app.addProperty("appId", String.valueOf(id));
        app.addProperty("apkicon", icon);
        app.addProperty("apkSize", apkSize);
        app.addProperty("obbSize", obbSize);
        app.addProperty("apk_obb_size", apkSize + obbSize);
        app.addProperty("disapksize", String.format("%.1fMB", apkSize / 1048576.0));
        app.addProperty("disobbsize", String.format("%.1fMB", obbSize / 1048576.0));
        apps.add(app);
    }

    private JsonObject split(String pkg, String id, long size, String lib, int cdn, JsonArray splitFiles)
            throws IOException {
        String name = id.equals("base") ? "base.apk" : "split_" + id + ".apk";
        JsonObject apk = file(pkg, name, apk(pkg + ":" + id, size, lib), cdn);
        apk.addProperty("name", id);
        apk.addProperty("type", id.equals("base") ? "base" : "split");
        splitFiles.add(entry(name, id));
        return apk;
    }

    private static JsonObject entry(String file, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("file", file);
        o.addProperty("id", id);
        return o;
    }

    /** Writes the file and describes it: url, backupUrl (same bytes, other path), length, md5, cdnType. */
    private JsonObject file(String pkg, String name, byte[] bytes, int cdn) throws IOException {
        File f = new File(dir, pkg + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        files.put(pkg + "/" + name, f);
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "files/" + pkg + "/" + name);
        o.addProperty("backupUrl", base + "mirror/" + pkg + "/" + name);
        o.addProperty("length", f.length());
        try {
            o.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("cdnType", cdn);
        return o;
    }

    /** Removes the files it made. */
    void delete() {
        for (File f : files.values()) {
            f.delete();
            f.getParentFile().delete();
        }
        dir.delete();
    }

    private static byte[] random(String seed, long size) {
        byte[] bytes = new byte[(int) size];
        new Random(seed.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** A zip as an APK is: a manifest naming the package, a filler dex of about size bytes, a native lib for abi. */
    private static byte[] apk(String name, long size, String abi) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("package=" + name).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(random(name, size));
            if (abi != null) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libmain.so"));
                zip.write(random(abi, 4096));
            }
        }
        return out.toByteArray();
    }

    /** A solid 72x72 square in a colour taken from the package name. */
    private static byte[] icon(String pkg) throws IOException {
        BufferedImage image = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((pkg.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 72; y++) for (int x = 0; x < 72; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
