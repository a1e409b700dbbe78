#!/usr/bin/env python3
"""aapt step of build/res (Debian's aapt2, of the aapt package), run by exec-maven-plugin in generate-sources.

usage: aapt_package.py <project-root> <target-dir> <unpacked-aars-dir>

Makes, from <root>/src/main/{AndroidManifest.xml,res,assets} and the resources of every unpacked AAR:
  <target>/resources.ap_                         manifest + resources.arsc + res/ + assets (no classes)
  <target>/generated-sources/r/**/R.java         the app package's R (every symbol), one R per AAR package
                                                 (only the symbols of its R.txt) and one R per project
                                                 package of build/res/r-packages.txt (the project's own symbols),
                                                 the committed R.java files of the other packages as they stand
  <target>/classes/com/android/tools/test_config.properties   read by Robolectric (binary resources)
The ids of the committed R.java files (build/res/committed-r.txt) are fixed by a generated --stable-ids file, so
that aapt gives every resource they name the id they hold. A committed R whose package r-packages.txt names is not
compiled: the generated R of that package holds its symbols too, with the same ids.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, collections

ROOT, OUT, AARS = (os.path.abspath(a) for a in sys.argv[1:4])
HERE = os.path.join(ROOT, "build", "res")
FW = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT2", "aapt2")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
APP_PKG = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
GEN, WORK, AP = os.path.join(OUT, "generated-sources/r"), os.path.join(OUT, "aapt"), os.path.join(OUT, "resources.ap_")


def lines_of(path):
    return [l.strip() for l in open(path) if l.strip() and not l.startswith("#")]


def inputs_sum():
    h = hashlib.sha1()
    paths = [MANIFEST, __file__] + [os.path.join(HERE, f) for f in ("committed-r.txt", "r-packages.txt")]
    for d in (RES, ASSETS, AARS):
        for dp, _, fs in os.walk(d):
            paths += [os.path.join(dp, f) for f in fs]
    paths += [os.path.join(ROOT, "src/main/java", p) for p in lines_of(os.path.join(HERE, "committed-r.txt"))]
    for p in sorted(paths):
        if os.path.exists(p):
            st = os.stat(p)
            h.update(f"{p} {st.st_size} {st.st_mtime_ns}\n".encode())
    return h.hexdigest()


# ---- the resources the project defines (for the stable ids) ----
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "plurals": "plurals",
              "array": "array", "string-array": "array", "integer-array": "array", "integer": "integer",
              "bool": "bool", "attr": "attr", "declare-styleable": None, "fraction": "fraction"}


def defined_resources():
    """{(type, name as R spells it): name in the resources (a style's dots kept)}"""
    found = {}
    for d in glob.glob(os.path.join(RES, "*")):
        kind = os.path.basename(d).split("-")[0]
        for f in glob.glob(os.path.join(d, "*")):
            name = os.path.basename(f).split(".")[0]
            if kind == "values":
                text = open(f, encoding="utf-8").read()
                for m in re.finditer(r'<(string-array|integer-array|[a-z\-]+)\b([^>]*)>', text):
                    tag, attrs = m.group(1), m.group(2)
                    nm = re.search(r'\bname="([^"]+)"', attrs)
                    if not nm:
                        continue
                    if tag == "item":
                        ty = re.search(r'\btype="([^"]+)"', attrs)
                        if ty:
                            found[(ty.group(1), nm.group(1))] = nm.group(1)
                    elif VALUE_TAGS.get(tag):
                        found[(VALUE_TAGS[tag], nm.group(1).replace(".", "_"))] = nm.group(1)
            else:
                found[(kind, name)] = name
                if kind in ("layout", "menu", "navigation"):
                    for i in re.findall(r'@\+id/([A-Za-z0-9_]+)', open(f, encoding="utf-8", errors="replace").read()):
                        found[("id", i)] = i
    return found


def committed_ids(files=None):
    ids = {}
    for rel in files or lines_of(os.path.join(HERE, "committed-r.txt")):
        cur = None
        for line in open(os.path.join(ROOT, "src/main/java", rel), encoding="utf-8"):
            m = re.search(r'class (\w+)', line)
            if m and m.group(1) != "R":
                cur = m.group(1)
            m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', line)
            if m and cur:
                ids[(cur, m.group(1))] = int(m.group(2), 0)
    return ids


def write_stable_ids(dest):
    defined, ids = defined_resources(), committed_ids()
    missing = sorted(k for k in ids if k not in defined)
    if missing:
        print(f"aapt: {len(missing)} resources of the committed R files are not in src/main/res yet "
              f"(e.g. {', '.join(t + '/' + n for t, n in missing[:5])})")
    with open(dest, "w") as f:
        for (t, n), v in sorted(ids.items()):
            if (t, n) in defined:
                f.write(f"{APP_PKG}:{t}/{defined[(t, n)]} = 0x{v:08x}\n")


# ---- library resources, sanitised for Debian's aapt2 and framework-res of API 29 ----
def sanitise(src, dst):
    shutil.copytree(src, dst)
    for v in glob.glob(os.path.join(dst, "*-v*")):
        m = re.search(r'-v(\d+)$', v)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(v)
    # <macro name="m">value</macro> is newer than this aapt2: each @macro/m takes its value
    macros = {}
    for f in glob.glob(os.path.join(dst, "values*", "*.xml")):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()))
    for f in glob.glob(os.path.join(dst, "*", "*.xml")):
        t = open(f, encoding="utf-8").read()
        n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), n)
        n = re.sub(r'.*android:lStar.*\n', '', n)  # an attribute of API 31
        n = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', n)
        if n != t:
            open(f, "w", encoding="utf-8").write(n)


# ---- R.txt and R.java ----
def read_rtxt(path):
    """[(type, name, value)] with value an int, or a list of ints for int[] styleables"""
    out = []
    for line in open(path):
        p = line.split(None, 3)
        if len(p) < 4:
            continue
        if p[0] == "int[]":
            out.append((p[1], p[2], [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+', p[3])]))
        else:
            out.append((p[1], p[2], int(p[3].strip(), 0)))
    return out


def write_r(pkg, entries):
    by_type = collections.defaultdict(list)
    for t, n, v in entries:
        by_type[t].append((n, v))
    d = os.path.join(GEN, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"/* generated by build/tools/aapt_package.py */\npackage {pkg};\n\npublic final class R {{\n")
        for t in sorted(by_type):
            f.write(f"  public static final class {t} {{\n")
            for n, v in by_type[t]:
                if isinstance(v, list):
                    f.write(f"    public static final int[] {n} = {{ {', '.join(f'0x{x:08x}' for x in v)} }};\n")
                else:
                    f.write(f"    public static final int {n} = 0x{v:08x};\n")
            f.write("  }\n")
        f.write("}\n")


def library_entries(rtxt, app):
    """The library's symbols with the app table's values; styleables rebuilt so that their attr arrays stay
    sorted by the final ids and each index names the right attr."""
    entries, styleables = [], collections.OrderedDict()
    lib = read_rtxt(rtxt)
    arrays = {n: v for t, n, v in lib if t == "styleable" and isinstance(v, list)}
    for t, n, v in lib:
        if t == "styleable":
            if isinstance(v, list):
                styleables.setdefault(n, [])
            continue
        entries.append((t, n, app.get((t, n), 0)))
    for t, n, v in lib:
        if t == "styleable" and not isinstance(v, list):
            owner = max((s for s in styleables if n.startswith(s + "_")), key=len, default=None)
            if owner is not None:
                styleables[owner].append((n[len(owner) + 1:], v))
    for s, attrs in styleables.items():
        ids = []
        for attr, idx in attrs:
            lib_id = arrays[s][idx] if idx < len(arrays[s]) else 0
            if attr.startswith("android_") and lib_id >> 24 == 0x01:
                ids.append((lib_id, attr))
            else:
                ids.append((app.get(("attr", attr), 0), attr))
        ids.sort(key=lambda x: (x[0] & 0xffffffff))
        entries.append(("styleable", s, [i for i, _ in ids]))
        for k, (_, attr) in enumerate(ids):
            entries.append(("styleable", f"{s}_{attr}", k))
    return entries


def compile_res(res_dir):
    out = os.path.join(WORK, "flat", hashlib.sha1(res_dir.encode()).hexdigest() + ".zip")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run([AAPT, "compile", "--dir", res_dir, "-o", out], check=True)
    return out


def main():
    stamp = os.path.join(WORK, "inputs.sha")
    total = inputs_sum()
    if os.path.exists(AP) and os.path.exists(stamp) and open(stamp).read() == total:
        print("aapt: up to date")
        return
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(WORK)
    stable = os.path.join(WORK, "stable-ids.txt")
    write_stable_ids(stable)
    flats, libs = [], []
    for man in sorted(glob.glob(os.path.join(AARS, "*", "AndroidManifest.xml"))):
        d = os.path.dirname(man)
        pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
        # the old support libraries define the same attrs as androidx with other formats: androidx's stand
        old_support = os.path.basename(d).startswith(("com+android+support+", "android+arch+"))
        if not old_support and os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            dst = os.path.join(WORK, "libres", os.path.basename(d))
            sanitise(os.path.join(d, "res"), dst)
            flats.append(compile_res(dst))
        if os.path.exists(os.path.join(d, "R.txt")):
            libs.append((pkg, os.path.join(d, "R.txt")))
    app_gen = os.path.join(WORK, "app-r")
    os.makedirs(app_gen)
    flats.append(compile_res(RES))  # last: the project's own resources override the libraries'
    cmd = [AAPT, "link", "--auto-add-overlay", "--no-version-vectors", "--manifest", MANIFEST, "-I", FW,
           *[a for z in flats for a in ("-R", z)], "--java", app_gen, "-o", AP,
           "--output-text-symbols", os.path.join(WORK, "R.txt"), "--stable-ids", stable]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)
    app_entries = read_rtxt(os.path.join(WORK, "R.txt"))
    app = {(t, n): v for t, n, v in app_entries}
    shutil.copytree(app_gen, GEN)
    # one R per library package, with only the symbols of its R.txt
    lib_symbols, by_pkg = set(), collections.defaultdict(list)
    for pkg, rtxt in libs:
        by_pkg[pkg].append(rtxt)
    for pkg, rtxts in by_pkg.items():
        if pkg == APP_PKG:
            continue
        entries, seen = [], set()
        for rtxt in rtxts:
            for e in library_entries(rtxt, app):
                if (e[0], e[1]) not in seen:
                    seen.add((e[0], e[1]))
                    entries.append(e)
                    lib_symbols.add((e[0], e[1]))
        write_r(pkg, entries)
    # the project's own packages of r-packages.txt: the project's own symbols; where such a package has a committed
    # R, the generated one holds its symbols too (with the ids that the stable-ids file pinned) and the committed
    # R.java is not compiled. The other committed R classes are compiled as they stand.
    own = [(t, n, v) for t, n, v in app_entries if (t, n) not in lib_symbols]
    names = {(t, n) for t, n, _ in own}
    committed = {}
    for rel in lines_of(os.path.join(HERE, "committed-r.txt")):
        src = os.path.join(ROOT, "src/main/java", rel)
        committed[re.search(r'^package ([\w.]+);', open(src, encoding="utf-8").read(), re.M).group(1)] = rel
    generated = lines_of(os.path.join(HERE, "r-packages.txt"))
    for pkg in generated:
        ids = committed_ids([committed[pkg]]) if pkg in committed else {}
        write_r(pkg, own + [(t, n, app.get((t, n), v)) for (t, n), v in ids.items() if (t, n) not in names])
    for pkg, rel in committed.items():
        if pkg not in generated:
            os.makedirs(os.path.dirname(os.path.join(GEN, rel)), exist_ok=True)
            shutil.copy(os.path.join(ROOT, "src/main/java", rel), os.path.join(GEN, rel))
    cfg = os.path.join(OUT, "classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={AP}\nandroid_custom_package={APP_PKG}\n")
    open(stamp, "w").write(total)
    print(f"aapt: {len(by_pkg)} library R, {len(own)} own symbols, {os.path.getsize(AP) // 1024} KiB resources.ap_")


if __name__ == "__main__":
    main()
