#!/usr/bin/env python3
"""Flatten lock/pom.xml (a wishlist of Android libraries) into aar-deps/pom.xml and
aar-test-deps/pom.xml: one non-transitive <dependency> per library, AARs typed aar.

Why: Google's POMs name many AAR artifacts without <type>aar</type> (and KMP roots pin
exact ranges like [1.7.6]), so Maven's own transitive resolution fails with
"Could not find artifact androidx.emoji2:emoji2:jar:1.2.0". Graph *collection* works, so
we run dependency:tree (collect only, verbose), take the highest version of every
group:artifact seen (Gradle's rule), read <packaging> from the POM in the local repo,
drop KMP root stubs (their classes live in <name>-android / <name>-jvm), and write the lock.
Run again whenever lock/pom.xml changes:  python3 build/tools/lock_aars.py
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
TREE = os.path.join(ROOT, "lock", "tree.txt")
NODE = re.compile(r"([A-Za-z0-9_.\-]+):([A-Za-z0-9_.\-]+):([a-z\-]+):([A-Za-z0-9_.\-]+):(compile|runtime|test|provided|system)")

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ""))
        else: out.append((1, 0, p))   # qualifiers (alpha, rc01) sort below numbers
    return out

def pom(g, a, v):
    p = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    if not os.path.exists(p):
        return None
    txt = open(p, encoding="utf-8").read()
    txt = re.sub(r'\sxmlns="[^"]+"', "", txt, count=1)
    return ET.fromstring(txt)

def main():
    subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(ROOT, "lock", "pom.xml"),
                    "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree",
                    "-Dverbose=true", "-DoutputFile=" + TREE], check=True)
    seen = {}
    for line in open(TREE, encoding="utf-8").read().splitlines()[1:]:
        for g, a, t, v, s in NODE.findall(line):
            if "omitted for cycle" in line: continue
            e = seen.setdefault((g, a), {"v": v, "main": False})
            if vkey(v) > vkey(e["v"]): e["v"] = v
            if s != "test": e["main"] = True
    # JetBrains' own Compose/lifecycle builds (pulled in by koin-compose) duplicate the androidx ones;
    # kotlin-stdlib-common at the newest version does not exist
    for k in [k for k in seen if k[0].startswith(("org.jetbrains.compose", "org.jetbrains.androidx", "org.jetbrains.skiko"))
              or k == ("org.jetbrains.kotlin", "kotlin-stdlib-common")]:
        del seen[k]
    # an old non-KMP root (collection:1.2.0) next to its KMP variant (collection-jvm:1.4.4)
    # would put the same classes on the class path twice: keep the variant only
    for (g, a) in list(seen):
        if (g, a + "-jvm") in seen or (g, a + "-android") in seen:
            del seen[(g, a)]
    main_deps, test_deps = [], []
    for (g, a), e in sorted(seen.items()):
        x = pom(g, a, e["v"])
        if x is None:
            sys.exit(f"POM of {g}:{a}:{e['v']} not in {M2}; run mvn -f lock/pom.xml dependency:tree first")
        packaging = (x.findtext("packaging") or "jar").strip()
        if packaging == "pom": continue
        deps = [(d.findtext("groupId"), d.findtext("artifactId")) for d in x.findall("./dependencies/dependency")]
        if (g, a + "-android") in deps or (g, a + "-jvm") in deps:
            continue  # KMP root stub: empty jar, the -android/-jvm variant is in the graph
        typ = "aar" if packaging == "aar" else "jar"
        (main_deps if e["main"] else test_deps).append((g, a, e["v"], typ))
    write("aar-deps", main_deps, "compile")
    write("aar-test-deps", test_deps, "test-only")
    print(f"locked {len(main_deps)} main + {len(test_deps)} test libraries "
          f"({sum(d[3]=='aar' for d in main_deps+test_deps)} AARs)")

def write(module, deps, what):
    path = os.path.join(ROOT, module, "pom.xml")
    src = open(path, encoding="utf-8").read()
    body = "".join(
        f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        + (f"<type>aar</type>" if t == "aar" else "")
        + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n"
        for g, a, v, t in deps)
    new = re.sub(r"(<!-- LOCK BEGIN[^>]*-->\n).*?(    <!-- LOCK END -->)",
                 lambda m: m.group(1) + body + m.group(2), src, flags=re.S)
    open(path, "w", encoding="utf-8").write(new)

if __name__ == "__main__":
    main()
