#!/usr/bin/env python3
"""Recomputes pom.xml's list of left-out sources: compiles src/main/java with stubs/ and R, drops each file that
has an error, and repeats until the rest compiles (so the list is closed under references). Run from the
project's root after `mvn -q process-sources`."""
import os, re, subprocess, sys, tempfile

ROOT = "src/main/java"
srcs = sorted(os.path.join(d, f) for d, _, fs in os.walk(ROOT) for f in fs if f.endswith(".java"))
extra = [os.path.join(d, f) for top in ("stubs", "target/generated-sources/r") for d, _, fs in os.walk(top)
         for f in fs if f.endswith(".java")]
subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp.txt"], check=True)
cp = ":".join([p for p in open("target/cp.txt").read().strip().split(":") if not p.endswith(".aar")]
              + [os.path.join("target/aar", d, "classes.jar") for d in os.listdir("target/aar") if not d.endswith(".aar")])
out = tempfile.mkdtemp()
# Second copies of a class that stands in the tree twice: one copy is built.
TWICE = {"com/obsatro/online/sdk/common/internal/AbstractTaskFuture.java"}  # = AbstractFutureTask
left = set(s for s in srcs if re.search(r"\.\d+\.java$", s) or s[len(ROOT) + 1:] in TWICE)
while True:
    files = [s for s in srcs if s not in left]
    r = subprocess.run(["javac", "-nowarn", "-d", out, "-cp", cp, "-implicit:none", "-XDshould-stop.ifError=FLOW",
                        "-Xmaxerrs", "100000", "-encoding", "UTF-8"] + files + extra, capture_output=True, text=True)
    bad = set(m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M))
    print(f"{len(files)} files, {len(bad)} with errors", file=sys.stderr)
    if not bad:
        break
    stray = bad - set(files)
    if stray:
        sys.exit("errors outside src/main/java:\n" + r.stderr[:5000])
    left |= bad
pom = open("pom.xml").read()
items = "".join(f"          <exclude>{s[len(ROOT) + 1:]}</exclude>\n" for s in sorted(left))
pom = re.sub(r"(<excludes>\n).*?(        </excludes>)", lambda m: m.group(1) + items + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(left)} left out", file=sys.stderr)
