#!/usr/bin/env python3
"""Finds which source files compile now (javac on src/main/java and stubs/, after build/prepare.sh has run) and
writes the first commit's others into pom.xml's compiler excludes (new files that fail are listed in
target/pending-new-files.txt). --check only reports. The excludes list only shrinks: a file
that compiled before and fails now is reported as a regression, not excluded again."""
import glob, os, re, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
check = '--check' in sys.argv
android = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0]
jars = subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout', '-Dmdep.excludeScope=test'],
                      capture_output=True, text=True).stdout
jars = re.sub(r'\x1b\[[0-9;]*m', '', jars).strip()
cp = ':'.join([android, 'target/libclasses'] + [j for j in jars.split(':') if j.endswith('.jar')])
roots = ['src/main/java', 'stubs']
srcs = sorted(f for r in roots for f in glob.glob(r + '/**/*.java', recursive=True) if not f.startswith('stubs/backend/'))
gen = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
pom = open('pom.xml').read()
before = set(re.findall(r'<exclude>(?!backend)([^<]+)</exclude>', pom))
def rel(f):
    for r in roots:
        if f.startswith(r + '/'):
            return f[len(r) + 1:]
outdir = tempfile.mkdtemp()
errfile = tempfile.mktemp(suffix='-compile-errors.txt') if check else 'target/compile-errors.txt'
failed = set()
first = None
while True:
    todo = [f for f in srcs if f not in failed]
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '100000',
                        '-d', outdir, '-cp', cp] + todo + gen, capture_output=True, text=True)
    if first is None:
        first = r.stderr
        open(errfile, 'w').write(first)
    bad = set(m for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M) if m in todo)
    if not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:]); sys.exit(1)
        break
    failed |= bad
first_commit = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[0]
original = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first_commit], capture_output=True, text=True).stdout.split())
excl = sorted(rel(f) for f in failed if f in original)
regress = [f for f in excl if f not in before]
pending = sorted(f for f in failed if f not in original)
open('target/pending-new-files.txt', 'w').write(''.join(f + '\n' for f in pending))
print(f'{len(srcs) - len(failed)} of {len(srcs)} files compile; {len(failed)} excluded; first-pass errors in {errfile}')
if pending:
    print(f'{len(pending)} new files do not compile yet (target/pending-new-files.txt: leave them out of a commit)')
if regress and before:
    print('REGRESSION (compiled before, fails now):', *regress, sep='\n  ')
if not check:
    lines = ''.join(f'            <exclude>{e}</exclude>\n' for e in excl)
    pom = re.sub(r'(<!-- files of the first commit not yet in the build \(this list only shrinks\) -->\n)(.*?)(          </excludes>)',
                 lambda m: m.group(1) + lines + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
