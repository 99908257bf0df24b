#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that the holder classes
(app/resources/*.java, app/res/DrawableIds.java) name, and that the app or its AARs define,
to the number its holder gives, so that Layout.x, ViewIds.x, StringIds.x ... find it."""
import glob, os, re, sys

base = sys.argv[1] if len(sys.argv) > 1 else '.'
java = base + '/src/main/java/'
res = base + '/src/main/res'
holders = {'layout': ['app/resources/Layout.java'], 'id': ['app/resources/ViewIds.java'],
           'string': ['app/resources/StringIds.java'], 'menu': ['app/resources/Menu2.java'],
           'drawable': ['app/resources/DrawableIds.java', 'app/res/DrawableIds.java']}
dirs = [res] + glob.glob(base + '/target/aar/*/res')
defined = {t: set() for t in holders}
for d in dirs:
    for f in glob.glob(d + '/*/*'):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        name = os.path.basename(f).split('.')[0]
        if folder in ('layout', 'menu', 'drawable', 'mipmap'):
            defined['drawable' if folder == 'mipmap' else folder].add(name)
        elif folder == 'values':
            text = open(f, errors='ignore').read()
            defined['string'].update(re.findall(r'<string name="([^"]+)"', text))
            defined['drawable'].update(re.findall(r'<drawable name="([^"]+)"', text))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- written by tools/public-xml.py from the id holders -->', '<resources>']
for t, files in holders.items():
    for h in files:
        for name, value in re.findall(r'public static int (\w+)\s*=\s*(\w+);', open(java + h).read()):
            if t == 'id' or name in defined[t]:
                out.append(f'    <public type="{t}" name="{name}" id="0x{int(value, 0):08x}"/>')
out.append('</resources>')
open(res + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
