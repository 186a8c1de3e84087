// Build-time helper run by the pom (exec-maven-plugin, phase generate-sources) as a JDK single-file program:
//   java tools/AndroidBuild.java key=value ...
// It does what the Android Gradle plugin would do for a JVM/Robolectric test build:
//   1. explode every AAR's classes.jar (+ libs/*.jar) into the main / test class output folders
//   2. copy the AARs' res/ folders, rewritten so that Debian's aapt v1 (Android 10) accepts them
//   3. run aapt once over app res + library res -> resources.ap_ (what Robolectric loads),
//      the app's R.java and a symbol table (R.txt) of the merged resource table
//   4. generate one R.java per library package from that library's own R.txt, with the ids of the
//      merged table (styleables rebuilt, including android: attrs newer than aapt's framework-res)
//   5. write com/android/tools/test_config.properties for Robolectric
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every helper is static and shares the opt map, the placeholder counter and the missingNames
 * list, so main must fill opt before any other method runs, and one JVM run builds exactly one
 * output set.
 */
public class AndroidBuild {
  /**
   * The key=value command-line options. The keys read are out, mainAars, testAars, classes,
   * testClasses, manifest, gen, framework, androidJar, aapt, minSdk, targetSdk, res, assets and
   * mergeManifests. A required key that is absent gives null, and Paths.get(null) then throws.
   */
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '=': "out=a=b" gives
    // key out and value "a=b". An argument with no '=' makes substring(0, -1) throw, and a
    // repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path out = Paths.get(opt.get("out"));
    Path aarRes = out.resolve("aar-res");
    // aar-res is rebuilt from scratch on every run, so resources of an AAR removed since the last
    // run never reach aapt; the class output folders are not cleared.
    deleteTree(aarRes);
    Files.createDirectories(aarRes);

    // ---- 1 + 2: explode AARs ----
    List<Lib> libs = new ArrayList<>();
    // Each pair names the option holding the AAR folder and the option holding the class output
    // folder. Test AARs go to testClasses and are flagged test, which the "test" manifest-merge
    // mode relies on.
    for (String[] kind : new String[][] {{"mainAars", "classes"}, {"testAars", "testClasses"}}) {
      Path dir = Paths.get(opt.get(kind[0]));
      if (!Files.isDirectory(dir)) continue;
      List<Path> aars;
      // Sorting by path fixes the library order, and with it the aapt -S order, the manifest merge
      // order and which AAR's class file wins when two jars contain the same entry (the later one
      // overwrites).
      try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
      for (Path aar : aars) {
        Lib lib = explode(aar, Paths.get(opt.get(kind[1])), aarRes, kind[0].equals("testAars"));
        if (lib != null) libs.add(lib);
      }
    }

    // ---- 3: aapt ----
    Set<String> fwAttrs = frameworkAttrs(out);
    // Only the extracted AAR copies are rewritten in place; the app's own res folder is passed to
    // aapt untouched.
    for (Lib l : libs) if (l.res != null) sanitizeTree(l.res, fwAttrs);
    // Robolectric (binary resources) parses the manifest compiled INTO resources.ap_, so aapt gets the merged one
    String appPkg = manifestPackage(Files.readString(Paths.get(opt.get("manifest"))));
    Path merged = out.resolve("AndroidManifest.xml");
    mergeManifests(Paths.get(opt.get("manifest")), libs, appPkg, merged);
    // android:X attributes whose X is absent from the framework's attr list are removed from the
    // merged manifest, as is done for library layouts.
    Files.writeString(merged, drop(Files.readString(merged), ANDROID_XML_ATTR, fwAttrs));
    Path gen = Paths.get(opt.get("gen"));
    // gen is wiped so that R classes of libraries dropped since the last run do not linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = out.resolve("resources.ap_");
    // aapt v1 gives the left-most -S folder precedence, so the app's res (added first below)
    // overrides library resources, and --auto-add-overlay lets later folders add resources the
    // earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", merged.toString(), "-I", opt.get("framework"),
        "-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", apk.toString()));
    if (opt.containsKey("minSdk")) { cmd.add("--min-sdk-version"); cmd.add(opt.get("minSdk")); }
    if (opt.containsKey("targetSdk")) { cmd.add("--target-sdk-version"); cmd.add(opt.get("targetSdk")); }
    if (Files.isDirectory(Paths.get(opt.get("res")))) { cmd.add("-S"); cmd.add(opt.get("res")); }
    for (Lib l : libs) if (l.res != null) { cmd.add("-S"); cmd.add(l.res.toString()); }
    String assets = opt.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    run(cmd);

    // ---- 4: library R classes ----
    Symbols table = Symbols.parse(out.resolve("R.txt"));
    // A TreeMap writes the R classes in package order. AARs sharing a package have their R.txt
    // lines merged, and the LinkedHashSet drops duplicate lines while keeping first-seen order.
    // Libraries in the app's package are skipped, because aapt -J already writes that package's
    // R.java.
    Map<String, Set<String>> linesByPkg = new TreeMap<>();
    for (Lib l : libs)
      if (l.rTxt != null && l.pkg != null && !l.pkg.equals(appPkg))
        linesByPkg.computeIfAbsent(l.pkg, k -> new LinkedHashSet<>()).addAll(l.rTxt);
    // Without androidJar, every android_ styleable entry gets a placeholder id.
    AndroidAttrs androidAttrs = new AndroidAttrs(opt.get("androidJar"));
    int missing = 0;
    for (var e : linesByPkg.entrySet()) missing += writeLibraryR(gen, e.getKey(), e.getValue(), table, androidAttrs);

    // Written on every run, even when empty, with names gathered across all writeLibraryR calls.
    Files.write(out.resolve("missing-symbols.txt"), missingNames);

    // ---- 5: Robolectric build-system config ----
    Path cfg = Paths.get(opt.get("testClasses"), "com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // The file sits under testClasses so it is on the test classpath, and its paths are absolute
    // so they do not depend on the test's working directory.
    Files.writeString(cfg, "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + appPkg + "\n");
    System.out.println("[android] " + libs.size() + " AARs, " + linesByPkg.size() + " library R classes ("
        + missing + " symbols absent from the table got placeholder ids), " + apk);
  }

  // ------------------------------------------------------------------------------------------------
  static class Lib { String pkg; Path res; List<String> rTxt; String manifest; boolean test; }

  static Lib explode(Path aar, Path classesDir, Path aarRes, boolean test) throws IOException {
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    Lib lib = new Lib();
    lib.test = test;
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unjar(in, classesDir); }
        } else if (n.equals("AndroidManifest.xml")) {
          lib.manifest = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
          lib.pkg = manifestPackage(lib.manifest);
        } else if (n.equals("R.txt")) {
          // Blank lines are dropped; writeLibraryR expects lines such as "int string name 0x7f..."
          // or "int[] styleable Name { ... }".
          lib.rTxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines()
              .filter(l -> !l.isBlank()).collect(Collectors.toList());
        } else if (n.startsWith("res/") && !e.isDirectory()) {
          Path dst = aarRes.resolve(name).resolve(n);
          Files.createDirectories(dst.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING); }
          // This is set only once a res file has been copied, so a library without resources keeps
          // res null and gets no -S folder.
          lib.res = aarRes.resolve(name).resolve("res");
        }
      }
    }
    return lib;
  }

  static void unjar(InputStream in, Path dst) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // Folders are created on demand. The jar manifest, module descriptors and multi-release
      // copies under META-INF/versions/ are skipped, so only one base copy of each class lands in
      // the flat folder.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
          || n.startsWith("META-INF/versions/")) continue;
      Path p = dst.resolve(n).normalize();
      // An entry such as "../x.class" normalizes to a path outside dst and is skipped.
      if (!p.startsWith(dst)) continue;
      Files.createDirectories(p.getParent());
      // Files.copy reads from the ZipInputStream only up to the end of the current entry, so the
      // loop can go on with the next one.
      Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Returns the first package="..." attribute, or null. \b keeps it from matching inside a longer
   * name such as "xpackage". The app manifest must declare one, because a null appPkg makes the
   * ${applicationId} replacement throw.
   */
  static String manifestPackage(String xml) {
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  // ---- a small manifest merger: library <application> components (activity, service, receiver,
  //      provider, meta-data) are added to the app's; same-named components get their children merged
  //      (e.g. the androidx.startup provider's initializer meta-data). Of tools:node only "remove" on
  //      the app's own elements is honoured: the element and its library twin are left out. ----
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  static void mergeManifests(Path appManifest, List<Lib> libs, String appPkg, Path dst) throws Exception {
    var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    // Namespace awareness is what lets getAttributeNS(ANDROID_NS, ...) find android:name.
    dbf.setNamespaceAware(true);
    var db = dbf.newDocumentBuilder();
    String appText = Files.readString(appManifest).replace("${applicationId}", appPkg);
    org.w3c.dom.Document app = db.parse(new org.xml.sax.InputSource(new StringReader(appText)));
    org.w3c.dom.Element appApplication = firstChild(app.getDocumentElement(), "application");
    Map<String, org.w3c.dom.Element> byName = new HashMap<>();
    // Components are keyed by tag|absolute name, so ".Foo" in the app and "com.app.Foo" in a
    // library are treated as the same component.
    for (org.w3c.dom.Element c : children(appApplication)) byName.put(c.getTagName() + "|" + resolveName(c, appPkg), c);
    for (org.w3c.dom.Element c : children(app.getDocumentElement()))
      if (c.getTagName().equals("uses-permission")) byName.put("perm|" + c.getAttributeNS(ANDROID_NS, "name"), c);
    // "none" skips every library, "test" merges only test AARs, and any other value merges all of
    // them.
    String mode = opt.getOrDefault("mergeManifests", "all");
    for (Lib l : libs) {
      if (l.manifest == null || mode.equals("none") || (mode.equals("test") && !l.test)) continue;
      String text = l.manifest.replace("${applicationId}", appPkg);
      org.w3c.dom.Document lib = db.parse(new org.xml.sax.InputSource(new StringReader(text)));
      for (org.w3c.dom.Element c : children(lib.getDocumentElement()))
        if (c.getTagName().equals("uses-permission") && byName.putIfAbsent("perm|" + c.getAttributeNS(ANDROID_NS, "name"), c) == null)
          app.getDocumentElement().insertBefore(app.importNode(c, true), appApplication);
      org.w3c.dom.Element libApplication = firstChild(lib.getDocumentElement(), "application");
      // A library without <application> contributes only its permissions.
      if (libApplication == null) continue;
      for (org.w3c.dom.Element c : children(libApplication)) {
        String key = c.getTagName() + "|" + resolveName(c, l.pkg);
        org.w3c.dom.Element existing = byName.get(key);
        if (existing == null) {
          org.w3c.dom.Element imported = (org.w3c.dom.Element) app.importNode(c, true);
          if (imported.hasAttributeNS(ANDROID_NS, "name"))
            imported.setAttributeNS(ANDROID_NS, "android:name", resolveName(c, l.pkg));
          appApplication.appendChild(imported);
          // Registering the import makes a later library's same-named component merge into it
          // instead of being added twice.
          byName.put(key, imported);
        } else {
          Set<String> have = new HashSet<>();
          for (org.w3c.dom.Element cc : children(existing)) have.add(cc.getTagName() + "|" + cc.getAttributeNS(ANDROID_NS, "name"));
          for (org.w3c.dom.Element cc : children(c))
            if (have.add(cc.getTagName() + "|" + cc.getAttributeNS(ANDROID_NS, "name"))) existing.appendChild(app.importNode(cc, true));
        }
      }
    }
    stripToolsAttributes(app.getDocumentElement());
    var tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
    tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
    Files.createDirectories(dst.getParent());
    tf.transform(new javax.xml.transform.dom.DOMSource(app), new javax.xml.transform.stream.StreamResult(dst.toFile()));
  }

  /**
   * Removes any element marked tools:node="remove", together with its subtree. From all other
   * elements it removes tools: attributes and the xmlns:tools declaration, whose value is the
   * tools URI. Attributes are walked backwards because removing one shifts the indexes of the
   * rest, and children() returns a snapshot, so removing a child during recursion does not disturb
   * the loop.
   */
  static void stripToolsAttributes(org.w3c.dom.Element e) {
    if ("remove".equals(e.getAttributeNS("http://schemas.android.com/tools", "node"))) {
      e.getParentNode().removeChild(e);
      return;
    }
    var attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      var a = attrs.item(i);
      if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())
          || "http://schemas.android.com/tools".equals(a.getNodeValue())) e.removeAttributeNode((org.w3c.dom.Attr) a);
    }
    for (org.w3c.dom.Element c : children(e)) stripToolsAttributes(c);
  }

  static String resolveName(org.w3c.dom.Element e, String pkg) {
    String n = e.getAttributeNS(ANDROID_NS, "name");
    if (e.getTagName().equals("meta-data")) return n;
    // meta-data names are keys, not classes, and stay as they are. With pkg "com.lib": ".Svc" and
    // "Svc" both become "com.lib.Svc", "a.b.Svc" is kept, and "" (no android:name) stays "".
    return n.startsWith(".") ? pkg + n : (n.contains(".") || n.isEmpty() ? n : pkg + "." + n);
  }

  static org.w3c.dom.Element firstChild(org.w3c.dom.Element e, String tag) {
    for (org.w3c.dom.Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  static List<org.w3c.dom.Element> children(org.w3c.dom.Element e) {
    List<org.w3c.dom.Element> r = new ArrayList<>();
    // A null element gives an empty list, so callers can pass the result of firstChild for a
    // manifest without <application>.
    if (e == null) return r;
    for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof org.w3c.dom.Element) r.add((org.w3c.dom.Element) n);
    return r;
  }

  // ---- aapt v1 compatibility rewrites ----
  static Set<String> frameworkAttrs(Path out) throws Exception {
    Path cache = out.resolve("framework-attrs.txt");
    // The attr list is cached in out and reused on later runs, so pointing framework at another
    // file needs framework-attrs.txt deleted. All output is read before waitFor, so a full pipe
    // cannot stall aapt.
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", opt.get("framework"))
          .redirectErrorStream(true).start();
      Set<String> s = new TreeSet<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        Pattern pat = Pattern.compile("android:attr/([A-Za-z0-9_]+)");
        for (String l; (l = r.readLine()) != null; ) { Matcher m = pat.matcher(l); if (m.find()) s.add(m.group(1)); }
      }
      // An empty list counts as a failure, since every android: reference would otherwise be
      // stripped.
      if (p.waitFor() != 0 || s.isEmpty())
        throw new RuntimeException("failed: " + opt.getOrDefault("aapt", "aapt") + " dump resources (exit " + p.exitValue() + ")");
      Files.createDirectories(out);
      Files.write(cache, s);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * This and the next pattern match a declare-styleable child and a style item that name an
   * android: attribute. The item pattern only matches a plain text value with no nested tags, and
   * group 1 is always the attribute name tested by drop.
   */
  static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("\\s*<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
  static final Pattern STYLE_ANDROID_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>");
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

  static void sanitizeTree(Path res, Set<String> fw) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path f : files) {
      String x = Files.readString(f), y = x;
      // The folder name picks the rewrite: values, values-v21 and the like get the value-file
      // rewrites, while layout, drawable and other folders get XML attributes dropped.
      boolean values = f.getParent().getFileName().toString().startsWith("values");
      if (values) {
        y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");    // aapt2-only shorthand
        y = drop(y, STYLEABLE_ANDROID_ATTR, fw);                                // re-added in the R classes
        y = drop(y, STYLE_ANDROID_ITEM, fw);
      } else {
        y = drop(y, ANDROID_XML_ATTR, fw);
      }
      // Files are rewritten only when something changed.
      if (!y.equals(x)) Files.writeString(f, y);
    }
  }

  static String drop(String s, Pattern p, Set<String> fw) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, fw.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    m.appendTail(sb);
    return sb.toString();
  }

  // ---- symbol table written by aapt --output-text-symbols ----
  static class Symbols {
    Map<String, Integer> ints = new HashMap<>();   // "type/name" -> id
    static Symbols parse(Path p) throws IOException {
      Symbols s = new Symbols();
      for (String l : Files.readAllLines(p)) {
        String[] t = l.split(" ", 4);
        // The split limit of 4 keeps the whole value in t[3]. Styleable rows are skipped, and
        // "int[]" rows fail the "int" check. Integer.decode reads the 0x-prefixed ids.
        if (t.length == 4 && t[0].equals("int") && !t[1].equals("styleable"))
          s.ints.put(t[1] + "/" + t[2], Integer.decode(t[3].trim()));
      }
      return s;
    }
  }

  static class AndroidAttrs {
    Class<?> attr;
    AndroidAttrs(String jar) throws Exception {
      if (jar == null) return;
      // android.R$attr is loaded from android.jar through its own loader, whose parent is the
      // platform loader, so classes on the build's classpath cannot stand in for it.
      URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(jar).toUri().toURL()}, ClassLoader.getPlatformClassLoader());
      attr = Class.forName("android.R$attr", false, cl);
    }
    Integer id(String name) {
      // Gives null when no jar was given or the attribute is not a field of that android.jar, and
      // the caller then uses a placeholder.
      try { return attr == null ? null : attr.getField(name).getInt(null); } catch (Exception e) { return null; }
    }
  }

  /**
   * One counter is shared by every library, so each placeholder id in the whole build is distinct.
   */
  static int placeholder = 0x7f7f0000;   // for symbols that the merged table lacks (never looked up as resources)
  static List<String> missingNames = new ArrayList<>();

  /** One R class per library package, fields = the library's own R.txt, values = merged table. */
  static int writeLibraryR(Path gen, String pkg, Collection<String> rTxt, Symbols table, AndroidAttrs aa) throws IOException {
    // Sorted maps give a fixed order of inner classes and fields. styleables maps each styleable
    // to its attribute names in R.txt order.
    Map<String, Map<String, String>> types = new TreeMap<>();
    Map<String, List<String>> styleables = new TreeMap<>();
    int missing = 0;
    for (String l : rTxt) {
      String[] t = l.split(" ", 4);
      if (t.length < 4) continue;
      if (t[1].equals("styleable")) {
        // Only the int[] row creates a styleable. Its index rows are matched in a second pass,
        // once every styleable name is known.
        if (t[0].equals("int[]")) styleables.computeIfAbsent(t[2], k -> new ArrayList<>());
        continue;
      }
      // Ids come from the merged table looked up by type/name; the value in the library's own
      // R.txt is ignored.
      Integer v = table.ints.get(t[1] + "/" + t[2]);
      if (v == null) { v = placeholder++; missing++; missingNames.add(pkg + ".R." + t[1] + "." + t[2]); }
      // For example, id 2130837504 is written as "0x7f020000".
      types.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], String.format("0x%08x", v));
    }
    // styleable children: "int styleable <Styleable>_<attr> <index>"
    for (String l : rTxt) {
      String[] t = l.split(" ", 4);
      if (t.length < 4 || !t[0].equals("int") || !t[1].equals("styleable")) continue;
      String best = null;
      // The longest matching prefix wins because styleable names can contain '_': with styleables
      // A and A_B, row A_B_c goes to A_B with attribute c. Rows that match no styleable are
      // dropped.
      for (String s : styleables.keySet()) if (t[2].startsWith(s + "_") && (best == null || s.length() > best.length())) best = s;
      if (best != null) styleables.get(best).add(t[2].substring(best.length() + 1));
    }
    StringBuilder sb = new StringBuilder("/* generated from the library's R.txt by tools/AndroidBuild.java */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (var te : types.entrySet()) {
      sb.append("  public static final class ").append(te.getKey()).append(" {\n    private ").append(te.getKey()).append("() {}\n");
      for (var f : te.getValue().entrySet())
        sb.append("    public static int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
      sb.append("  }\n");
    }
    if (!styleables.isEmpty()) {
      sb.append("  public static final class styleable {\n    private styleable() {}\n");
      for (var se : styleables.entrySet()) {
        List<long[]> attrs = new ArrayList<>();   // {id, index into names}
        List<String> names = se.getValue();
        for (int i = 0; i < names.size(); i++) {
          String a = names.get(i);
          // "android_" (8 chars) marks a framework attribute, so android_foo looks up foo in
          // android.jar; other names are looked up as attr/name in the merged table.
          Integer id = a.startsWith("android_") ? aa.id(a.substring(8)) : table.ints.get("attr/" + a);
          if (id == null) { id = placeholder++; missing++; missingNames.add(pkg + ".R.styleable." + se.getKey() + "_" + a); }
          // Masking to an unsigned long makes the sort treat ids as unsigned, and the index into
          // names keeps each id tied to its attribute name.
          attrs.add(new long[] {id & 0xffffffffL, i});
        }
        attrs.sort(Comparator.comparingLong(x -> x[0]));   // obtainStyledAttributes wants ascending ids
        sb.append("    public static int[] ").append(se.getKey()).append(" = {");
        for (int i = 0; i < attrs.size(); i++) sb.append(i == 0 ? "" : ", ").append(String.format("0x%08x", attrs.get(i)[0]));
        sb.append("};\n");
        // The index constants are positions in the sorted array, not the R.txt indexes. For names
        // [b, android_c] with ids 0x7f010002 and 0x01010001, the array is {0x01010001,
        // 0x7f010002}, so X_android_c = 0 and X_b = 1.
        for (int i = 0; i < attrs.size(); i++)
          sb.append("    public static int ").append(se.getKey()).append('_').append(names.get((int) attrs.get(i)[1]))
              .append(" = ").append(i).append(";\n");
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    // Package com.lib is written to gen/com/lib/R.java, one file per package.
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
    return missing;
  }

  // ------------------------------------------------------------------------------------------------
  static void run(List<String> cmd) throws Exception {
    Process p;
    try {
      // Any IOException from start is reported as the tool not being installed.
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new RuntimeException(cmd.get(0) + " not found: apt-get install aapt android-framework-res", e);
    }
    // Output, with stderr merged, is read fully before waitFor so the process cannot block on a
    // full pipe, and it is printed only on failure. The error names just the first two words, e.g.
    // "aapt package".
    String log = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) {
      System.err.println(log);
      throw new RuntimeException("failed: " + String.join(" ", cmd.subList(0, 2)) + " (exit " + p.exitValue() + ")");
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse path order visits children before their parents, so each folder is empty by the time
    // it is deleted.
    try (Stream<Path> s = Files.walk(p)) { s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete()); }
  }
}
