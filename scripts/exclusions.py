#!/usr/bin/env python3
"""Edits the one exclusion list in pom.xml (files under src/main/java that do not compile yet).
  scripts/exclusions.py list            print it
  scripts/exclusions.py add PATH...     put files on it
  scripts/exclusions.py remove PATH...  take files off it (paths relative to src/main/java, or globs)
"""
import fnmatch, re, sys
POM = "pom.xml"
text = open(POM).read()
m = re.search(r"( *)<!-- EXCLUDED-BEGIN -->\n(.*?)( *)<!-- EXCLUDED-END -->", text, re.S)
indent = m.group(1)
items = re.findall(r"<exclude>(.*?)</exclude>", m.group(2))
cmd, args = sys.argv[1], [a.replace("src/main/java/", "") for a in sys.argv[2:]]
if cmd == "list":
    print("\n".join(items))
    sys.exit(0)
if cmd == "add":
    items = sorted(set(items) | set(args))
elif cmd == "remove":
    items = [i for i in items if not any(fnmatch.fnmatch(i, a) for a in args)]
body = "".join(f"{indent}<exclude>{i}</exclude>\n" for i in items)
text = text[:m.start(2)] + body + text[m.end(2):]
open(POM, "w").write(text)
print(len(items), "excluded")
