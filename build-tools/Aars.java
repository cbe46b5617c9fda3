/*
 * Turns resolved AARs into inputs for a plain javac build. Each main AAR is unpacked under
 * build/aar. Its jars go to classes, its res joins one aapt command, its assets are merged and its
 * R.txt lines are grouped by package. Test-only AARs give jars to test-classes and nothing else.
 * aapt then runs once and writes the app's R plus build/aapt/R.txt. writeR must wait for that,
 * since every library id comes from that table.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Unpacks the AARs Maven resolved (class path files from dependency:build-classpath), runs aapt over the app's and
 * the AARs' resources, and writes each library's R class from its R.txt with the ids aapt gave.
 * Usage: java Aars.java BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_APK
 */
public class Aars {
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), build = Paths.get(a[1]);
        String appPackage = a[2];
        Path rDir = build.resolve("generated-sources/r"), assets = build.resolve("merged-assets");
        for (Path d : List.of(build.resolve("classes"), build.resolve("test-classes"), build.resolve("tmp"), build.resolve("aapt"), assets))
            Files.createDirectories(d);
        // Generated R sources and merged assets are emptied every run, so nothing a dependency
        // dropped survives there; classes and test-classes are never emptied.
        for (Path d : List.of(rDir, assets)) { deleteTree(d); Files.createDirectories(d); }
        List<Path> main = aarList(build.resolve("aars-main.txt")), test = aarList(build.resolve("aars-test.txt"));
        // An AAR on both lists counts as main only. removeAll compares Path values, so both files
        // must spell the path alike.
        test.removeAll(main);

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--max-res-version", "29",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", a[3],
                "-J", rDir.toString(), "--output-text-symbols", build.resolve("aapt").toString(),
                "-F", build.resolve("resources.ap_").toString(), "-A", assets.toString()));
        // The app's res goes first because aapt lets the leftmost -S directory win, so an app
        // resource overrides a library one of the same type and name.
        addRes(cmd, base.resolve("src/main/res"));
        // Assets run the other way: each AAR's copy replaces a same-named file, so the last AAR
        // listed wins.
        copyTree(base.resolve("src/main/assets"), assets);
        // The set merges two AARs that share a package, dropping repeated lines; the TreeMap makes
        // packages get written in sorted order.
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> R.txt lines
        for (Path aar : main) {
            Path dir = unpack(aar, build.resolve("aar"));
            explodeJars(dir, build.resolve("classes"));
            addRes(cmd, dir.resolve("res"));
            copyTree(dir.resolve("assets"), assets);
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The app's own package is skipped because aapt's -J output already holds that R
                // class.
                if (m.find() && !m.group(1).equals(appPackage))
                    libSymbols.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rTxt));
            }
        }
        for (Path aar : test) explodeJars(unpack(aar, build.resolve("aar")), build.resolve("test-classes"));

        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Map<String, String[]> ids = new HashMap<>(); // "type name" -> {javaType, value}
        // A line reads "int drawable icon 0x7f020001" or "int[] styleable Box { 0x7f010001,
        // 0x7f010002 }"; the limit of 4 keeps the brace list whole as the fourth field.
        for (String line : Files.readAllLines(build.resolve("aapt/R.txt"))) {
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
        }
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) writeR(e.getKey(), e.getValue(), ids, rDir);
        System.out.println("Aars: " + main.size() + " AARs, " + test.size() + " test AARs, R written for " + libSymbols.keySet());
    }

    static void writeR(String pkg, Set<String> lines, Map<String, String[]> ids, Path rDir) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        Set<String> seen = new HashSet<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            // Lines with fewer than four fields are skipped, and when a type and name repeat only
            // the first line counts.
            if (f.length < 4 || !seen.add(f[1] + " " + f[2])) continue;
            String[] id = ids.get(f[1] + " " + f[2]);
            if (id == null || !id[0].equals(f[0])) continue; // not in this build (e.g. an old support-library name)
            // aapt's "{ 0x7f010001, 0x7f010002 }" loses its outer braces and spaces, then is
            // rewrapped as "{0x7f010001, 0x7f010002}", a valid array initializer.
            String value = id[0].equals("int[]") ? "{" + id[1].replaceAll("^\\{|\\}$", "").trim() + "}" : id[1];
            classes.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(id[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        classes.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.append("}\n"));
    }

    /**
     * A missing file gives an empty list. The trim and the isEmpty test stop a trailing newline or
     * an empty file from adding a blank path.
     */
    static List<Path> aarList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (Files.exists(file))
            for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isEmpty()) list.add(Paths.get(s));
        return list;
    }

    static void addRes(List<String> cmd, Path res) throws IOException {
        if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) { cmd.add("-S"); cmd.add(res.toString()); }
    }

    static Path unpack(Path aar, Path into) throws IOException {
        // Named from the directory three levels up plus the file name without .aar:
        // x/y/lib/2/lib-2.aar unpacks to "y_lib-2".
        Path dir = into.resolve(aar.getParent().getParent().getParent().getFileName() + "_" + aar.getFileName().toString().replaceAll("\\.aar$", ""));
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, n -> true);
        return dir;
    }

    static void explodeJars(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>(List.of(aarDir.resolve("classes.jar")));
        if (Files.isDirectory(aarDir.resolve("libs"))) try (var s = Files.list(aarDir.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path jar : jars)
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, n -> !n.startsWith("META-INF/") && !n.endsWith("module-info.class"));
    }

    interface Filter { boolean keep(String name); }

    static void unzip(InputStream in, Path dir, Filter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // normalize folds "..", so the startsWith test drops an entry such as "../x" that
                // would land outside dir.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory() || !filter.keep(e.getName())) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (var s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order deletes "a/b/c" before "a/b" before "a", so every directory is already empty
     * when its turn comes.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    }
}
