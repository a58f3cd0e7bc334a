// Build step run by Maven (exec, phase generate-sources) before kotlinc. Maven puts no AAR on a class path and has no
// Android resource step, so this tool:
//  1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes);
//  2. copies each AAR's res/ to target/aar-res and fixes what aapt 1 cannot read;
//  3. packages an "android" supplement giving framework resources newer than framework-res.apk their real ids;
//  4. links src/main/res with the AAR res through Debian's aapt into target/aapt/resources.ap_;
//  5. compiles the R classes of garnofen.core, com.garnofen.pay and each library package into target/classes;
//  6. writes Robolectric's com/android/tools/test_config.properties.
// Usage: java tools/AndroidBuild.java <basedir> <android-all.jar> <framework-res.apk>
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Runs the six steps of the header in order from main, with each step's output feeding the next;
 * the static helpers below share no state apart from the paths and collections main passes them.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "garnofen.core";
    static final String[] EXTRA_APP_PACKAGES = {"com.garnofen.pay"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), androidAll = Paths.get(args[1]), frameworkRes = Paths.get(args[2]);
        Path target = base.resolve("target"), classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarRes = target.resolve("aar-res"), aapt = target.resolve("aapt"), rSrc = target.resolve("r-src");
        // Each output folder is deleted and made again, so classes, resources or R sources from an
        // earlier run with other AARs cannot linger into this one.
        for (Path p : List.of(classes, testClasses, aarRes, aapt, rSrc)) { wipe(p); Files.createDirectories(p); }

        // 1 and 2: AAR classes and resources
        Map<String, Set<String>> libraryNames = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        // An AAR found under both main and test is unpacked once, into target/classes, and the
        // test loop below skips it by file name.
        Set<String> mainAars = new HashSet<>();
        for (Path aar : aars(target.resolve("aar/main"))) {
            mainAars.add(aar.getFileName().toString());
            unpackAar(aar, classes, aarRes.resolve(aar.getFileName().toString().replace(".aar", "")), libraryNames, resDirs);
        }
        for (Path aar : aars(target.resolve("aar/test")))
            if (!mainAars.contains(aar.getFileName().toString())) unpackAar(aar, testClasses, null, null, null);
        Map<String, String> macros = new HashMap<>();
        // Every macro from every library is collected before any file is rewritten, since a layout
        // in one AAR may use a macro defined in another; reversing the two loops would turn those
        // uses into @null.
        for (Path dir : resDirs) collectMacros(dir, macros);
        for (Path dir : resDirs) fixResources(dir, macros);

        // 3: framework supplement
        Path supplement = buildSupplement(androidAll, frameworkRes, aapt);

        // 4: link
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "--min-sdk-version", "21", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(), "-I", supplement.toString(), "-J", rSrc.toString(),
                "-F", aapt.resolve("resources.ap_").toString(), "--output-text-symbols", aapt.toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Each unpacked AAR res folder is added as a further -S source after the app's own res.
        for (Path dir : resDirs) { cmd.add("-S"); cmd.add(dir.toString()); }
        // run throws if aapt exits non-zero, so R.txt and resources.ap_ exist whenever the steps
        // below run.
        run(cmd);

        // 5: R classes
        Path appR = rSrc.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // aapt -J writes R.java only under the manifest package, which is read here as text.
        String appRText = Files.readString(appR);
        // Each extra package gets a copy of the app R with only its package line swapped, so both
        // classes carry the same ids.
        for (String pkg : EXTRA_APP_PACKAGES) write(rSrc.resolve(pkg.replace('.', '/')).resolve("R.java"),
                appRText.replaceFirst("package " + Pattern.quote(APP_PACKAGE) + ";", "package " + pkg + ";"));
        // R.txt comes from --output-text-symbols and lists every linked symbol with its final id.
        List<String> symbols = Files.readAllLines(aapt.resolve("R.txt"));
        for (Map.Entry<String, Set<String>> lib : libraryNames.entrySet()) {
            // The app package already has its R from aapt, so a library declaring the same package
            // would only overwrite it.
            if (lib.getKey().equals(APP_PACKAGE)) continue;
            // Each library R holds just the names it declared, but with the ids of the linked app
            // table.
            write(rSrc.resolve(lib.getKey().replace('.', '/')).resolve("R.java"), libraryR(lib.getKey(), lib.getValue(), symbols));
        }
        List<File> sources;
        try (Stream<Path> s = Files.walk(rSrc)) { sources = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList()); }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // The R classes are compiled straight into target/classes for the later kotlinc step;
            // a false result from the task stops the build.
            if (!javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "--release", "17"), null,
                    fm.getJavaFileObjectsFromFiles(sources)).call()) throw new IllegalStateException("R classes did not compile");
        }

        // 6: Robolectric's resources
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        // base was made absolute in main, so the paths Robolectric reads here do not depend on its
        // working directory.
        write(config, "android_resource_apk=" + aapt.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> aars(Path dir) throws IOException {
        // A missing folder, such as one with no test AARs, yields an empty list instead of an
        // error.
        if (!Files.isDirectory(dir)) return List.of();
        // Sorting fixes the unpack order, so when two AARs ship the same file, REPLACE_EXISTING
        // lets the later name in sort order win each time.
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    static void unpackAar(Path aar, Path classesOut, Path resOut, Map<String, Set<String>> libraryNames, List<Path> resDirs) throws IOException {
        String pkg = null;
        List<String> rTxt = null;
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ are unpacked into one shared class folder.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) { unzip(jar, classesOut); }
                } else if (resOut != null && name.startsWith("res/")) {
                    Path out = resOut.resolve(name);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    hasRes = true;
                } else if (name.equals("AndroidManifest.xml")) {
                    // The package is read from the manifest text with a regex, so the first
                    // package="..." attribute found is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (name.equals("R.txt")) {
                    rTxt = new BufferedReader(new InputStreamReader(zip.getInputStream(e), StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
                }
            }
        }
        // Callers unpacking test AARs pass null for all three outputs, so nothing below runs for
        // them.
        if (resOut == null) return;
        // resDirs grows only when at least one res/ file was copied.
        if (hasRes) resDirs.add(resOut.resolve("res"));
        // A library adds names only when it has both a manifest package and a non-empty R.txt; two
        // AARs with the same package share one set.
        if (pkg != null && rTxt != null && !rTxt.isEmpty()) {
            Set<String> names = libraryNames.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : rTxt) {
                // An R.txt line such as "int attr colorPrimary 0x7f040001" adds "attr
                // colorPrimary"; lines with fewer than three fields are skipped.
                String[] f = line.trim().split(" ");
                if (f.length >= 3) names.add(f[1] + " " + f[2]);
            }
        }
    }

    static void unzip(ZipInputStream in, Path out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String name = e.getName();
            // Jar signature files and MANIFEST.MF are skipped, since in the shared folder each
            // jar's copy would overwrite the others' and none would match the merged classes.
            if (e.isDirectory() || name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith("MANIFEST.MF"))) continue;
            Path p = out.resolve(name);
            Files.createDirectories(p.getParent());
            // Files.copy reads only the current entry from the ZipInputStream, so the loop moves
            // on to the next entry.
            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * DOTALL with a lazy body lets a macro value span lines without running into the next macro.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Only files in values* folders are searched, as macro definitions are values
            // resources.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    // aapt 1 knows none of these newer forms: macros, <id/>, format on android: attrs, repeated attrs, percent dimens, @id/ before its @+id/.
    static void fixResources(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String folder = f.getParent().getFileName().toString();
            String text = Files.readString(f), fixed = text;
            // Up to five passes expand macros whose value itself names a macro; a macro not found
            // becomes @null, and nesting deeper than five passes stays unexpanded.
            for (int i = 0; i < 5 && fixed.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(fixed);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
                m.appendTail(sb);
                fixed = sb.toString();
            }
            if (folder.startsWith("values")) {
                // The definitions are removed once they have been used, since aapt 1 would reject
                // the macro element.
                fixed = MACRO.matcher(fixed).replaceAll("");
                // Both the self-closing and the empty-body form of id become an id item, for
                // example <id name="a"/> becomes <item type="id" name="a"/>.
                fixed = fixed.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%)\\s*</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                fixed = fixStyleables(fixed);
            } else if (folder.startsWith("layout")) {
                // A layout reference "@id/title" becomes "@+id/title", so the id is declared there
                // even when no earlier file did so.
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when a change was made, leaving the others untouched.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static String fixStyleables(String text) {
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // An attr matches either self-closing or up to its closing tag, so enum and flag
            // children stay inside the attr they belong to.
            Matcher a = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            Set<String> seen = new HashSet<>();
            int last = 0;
            while (a.find()) {
                // The text between attrs, such as comments and whitespace, is copied unchanged.
                body.append(m.group(2), last, a.start());
                last = a.end();
                // A repeated attr name in one styleable is dropped; only its first occurrence is
                // kept.
                if (!seen.add(a.group(1))) continue;
                String attr = a.group();
                // On an android: attr the format is removed because the framework already defines
                // it, while attrs without the prefix keep theirs.
                if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                body.append(attr);
            }
            body.append(m.group(2).substring(last));
            // quoteReplacement keeps $ and \ in the rebuilt body from being read as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    // Framework resources of API 30+ (android:lStar, @android:color/system_*...) with the ids android.R gives them.
    static Path buildSupplement(Path androidAll, Path frameworkRes, Path aapt) throws Exception {
        Set<String> known = new HashSet<>();
        // aapt's dump of framework-res.apk lists the resources it already has, so those are left
        // out of the supplement.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)").matcher("");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // Dots in names become underscores, matching how android.R names its fields.
            for (String line; (line = r.readLine()) != null; ) if (m.reset(line).find()) known.add(m.group(1).replace('.', '_'));
        }
        p.waitFor();
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // A null parent means android.R is loaded from android-all.jar alone and not from the
        // classpath this tool runs on.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "integer", "bool", "id", "drawable")) {
                Field[] fields = Class.forName("android.R$" + type, false, loader).getFields();
                Map<Integer, Long> typeIds = new HashMap<>();
                // The type code is the third byte of each id; for 0x01010000 it is (0x01010000 >>
                // 16) & 0xff = 0x01.
                for (Field f : fields) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1L, Long::sum);
                // The type code most fields share is taken as that type's own code.
                int typeId = Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field f : fields) {
                    // a few ids of another type code (not in the public table) are left out
                    if (known.contains(type + "/" + f.getName()) || ((f.getInt(null) >> 16) & 0xff) != typeId) continue;
                    String name = f.getName();
                    String def = switch (type) {
                        case "attr" -> "<attr name=\"" + name + "\"/>";
                        // Colors and drawables get a placeholder color value, and the other types
                        // below get a placeholder of their own kind, since only the names and ids
                        // matter for linking.
                        case "color", "drawable" -> "<" + type + " name=\"" + name + "\">#ff808080</" + type + ">";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "string" -> "<string name=\"" + name + "\">" + name + "</string>";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                        default -> "<item type=\"id\" name=\"" + name + "\"/>";
                    };
                    values.append(def).append('\n');
                    // Each public entry pins the resource to the exact id android.R holds for it,
                    // written as eight hex digits.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, f.getInt(null)));
                }
            }
        }
        Path dir = aapt.resolve("supplement");
        write(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        write(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        // The package is named android so that android: references made while linking the app
        // resolve into this table.
        write(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = aapt.resolve("supplement.apk");
        // aapt's -x flag gives the supplement's resources non-application ids, letting the public
        // entries keep their 0x01 ids.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    // A library's R: the names of its R.txt that are still in the linked table, with the app's final ids.
    static String libraryR(String pkg, Set<String> names, List<String> symbols) {
        // A TreeMap writes the nested R type classes in name order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : symbols) {
            // An R.txt line holds kind, type, name and value; the value runs to the end of the
            // line, so "int[] styleable X { 0x1, 0x2 }" keeps its whole array initializer.
            int sp1 = line.indexOf(' '), sp2 = line.indexOf(' ', sp1 + 1), sp3 = line.indexOf(' ', sp2 + 1);
            // Lines with fewer than four fields are skipped.
            if (sp3 < 0) continue;
            String kind = line.substring(0, sp1), type = line.substring(sp1 + 1, sp2), name = line.substring(sp2 + 1, sp3), value = line.substring(sp3 + 1);
            // Only symbols the library's own R.txt listed are kept, so names the library did not
            // declare stay out of its R.
            if (!names.contains(type + " " + name)) continue;
            types.computeIfAbsent(type, k -> new StringBuilder()).append(kind.equals("int[]")
                    ? "    public static final int[] " + name + " = " + value + ";\n"
                    : "    public static final int " + name + " = " + value + ";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
        types.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        return sb.append("}\n").toString();
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a process writing a lot cannot block on a
        // full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is printed only when the exit code is non-zero.
        if (p.waitFor() != 0) {
            System.err.println(out);
            // The message names only the tool and its subcommand, such as "aapt package".
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void write(Path p, String text) throws IOException {
        // Parent folders are created first, so callers can write into package paths that do not
        // exist yet.
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    static void wipe(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order lists the files inside a folder before the folder itself, so each
            // folder is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
