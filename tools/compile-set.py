#!/usr/bin/env python3
# Dev tool: finds the largest set of sources under src/main/java and stubs/ that compiles together
# (drops every file with an error until none is left) and writes the others as compiler excludes
# into pom.xml. Run after `mvn -q generate-sources` and `mvn -q dependency:build-classpath
# -Dmdep.outputFile=target/cp.txt`. With --check it only prints the errors of the files given.
import os, re, subprocess, sys, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
cp = open(os.path.join(root, 'target/cp.txt')).read().strip() + ':' + os.path.join(root, 'target/classes')
def find(d):
    return sorted(os.path.relpath(os.path.join(a, f), root) for a, _, fs in os.walk(os.path.join(root, d))
                  for f in fs if f.endswith('.java'))
gen = find('target/generated-sources/r')
files = find('src/main/java') + find('stubs')
def javac(srcs):
    with tempfile.TemporaryDirectory() as tmp:
        open(tmp + '/srcs.txt', 'w').write('\n'.join(os.path.join(root, f) for f in srcs + gen))
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-proc:none',
                            '-d', tmp + '/out', '-cp', cp, '@' + tmp + '/srcs.txt'], capture_output=True, text=True)
        return r.stderr
if len(sys.argv) > 1 and sys.argv[1] == '--check':
    out = javac(files)
    wanted = set(sys.argv[2:])
    for block in re.split(r'\n(?=/)', out):
        m = re.match(r'(/[^:]+\.java):', block)
        if m and (not wanted or any(w in m.group(1) for w in wanted)):
            print(block)
    sys.exit(0)
cur = list(files)
while True:
    bad = {os.path.relpath(b, root) for b in re.findall(r'^(/[^:\n]+\.java):\d+: error', javac(cur), re.M)}
    bad -= set(gen)
    if not bad:
        break
    cur = [f for f in cur if f not in bad]
out = [f for f in files if f not in cur]
strip = lambda f: f[len('src/main/java/'):] if f.startswith('src/main/java/') else f[len('stubs/'):]
pom = open(os.path.join(root, 'pom.xml')).read()
lines = ''.join('            <exclude>%s</exclude>\n' % strip(f) for f in out)
pom = re.sub(r'(<!-- first-commit files not yet in the build: see README -->\n)(.*?)(          </excludes>)',
             lambda m: m.group(1) + lines + m.group(3), pom, flags=re.S)
open(os.path.join(root, 'pom.xml'), 'w').write(pom)
print('compiling: %d, excluded: %d' % (len(cur), len(out)))
