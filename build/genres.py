#!/usr/bin/env python3
"""Developer tool (not run by the build): writes the plain resources that the given Java files use
and src/main/res lacks, then src/main/res/values/public.xml.

    python3 build/genres.py FILE.java...      (or @list)

- ids, strings, colours, dimens, integers, styles, attrs and styleables go to values/gen_*.xml;
- a layout gets a LinearLayout holding one view for each id that the classes inflating it look
  up, of the type they cast it to (View when unknown);
- a drawable or mipmap gets a small solid PNG whose colour comes from its name; raw, anim,
  animator, xml and font resources get their plainest working file.
public.xml keeps the first commit's ids (its R$*.java holders and com/selveno/bdlive/R.java) for
every resource that is defined, except attr, anim and animator (aapt v1 can't place them there).
Needs target/generated-sources/r from a build (to know what the AARs define). Edit the output by
hand where a job needs more; the tool never overwrites a file or value that exists.
"""
import collections, os, re, struct, sys, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
GEN_R = os.path.join(ROOT, 'target/generated-sources/r/com/milenix/rongmei/R.java')
VALUE_TYPES = {'id', 'string', 'color', 'dimen', 'integer', 'style', 'attr', 'styleable', 'array', 'bool'}
REF = re.compile(r'(?<![\w.])(?:[a-z][\w]*\.)*R(?:\$|\.)(\w+)\.(\w+)')

WIDGETS = {
    'View': 'View', 'TextView': 'TextView', 'ImageView': 'ImageView', 'Button': 'Button',
    'EditText': 'EditText', 'LinearLayout': 'LinearLayout', 'RelativeLayout': 'RelativeLayout',
    'FrameLayout': 'FrameLayout', 'ProgressBar': 'ProgressBar', 'SeekBar': 'SeekBar',
    'CheckBox': 'CheckBox', 'RadioButton': 'RadioButton', 'RadioGroup': 'RadioGroup',
    'ScrollView': 'ScrollView', 'HorizontalScrollView': 'HorizontalScrollView', 'ListView': 'ListView',
    'GridView': 'GridView', 'WebView': 'WebView', 'ImageButton': 'ImageButton', 'Switch': 'Switch',
    'SurfaceView': 'SurfaceView', 'TextureView': 'TextureView', 'VideoView': 'VideoView',
    'ViewGroup': 'FrameLayout', 'ViewStub': 'FrameLayout', 'RatingBar': 'RatingBar',
    'CheckedTextView': 'CheckedTextView', 'TableLayout': 'TableLayout', 'Space': 'Space',
    'ViewFlipper': 'ViewFlipper', 'ToggleButton': 'ToggleButton', 'Chronometer': 'Chronometer',
    'AbsListView': 'ListView', 'AdapterView': 'ListView', 'CompoundButton': 'CheckBox',
}


def java_files(args):
    out = []
    for a in args:
        if a.startswith('@'):
            out += [l.strip() for l in open(a[1:]) if l.strip().endswith('.java')]
        else:
            out.append(a)
    return [f for f in out if '/R$' not in f and not f.endswith('bdlive/R.java') and 'generated-sources' not in f]


def defined(own=False):
    have = collections.defaultdict(set)
    if os.path.exists(GEN_R) and not own:
        s = open(GEN_R).read()
        for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', s, re.S):
            for n in re.findall(r'public static final int(?:\[\])? (\w+)\s*=', m.group(2)):
                have[m.group(1)].add(n)
    for d in os.listdir(RES):
        t = d.split('-')[0]
        for f in os.listdir(os.path.join(RES, d)):
            name = f.split('.')[0]
            if t == 'values':
                s = open(os.path.join(RES, d, f), encoding='utf-8').read()
                for tag, n in re.findall(r'<(\w+)[^>]*?name="([^"]+)"', s):
                    if tag == 'item':
                        m = re.search(r'<item type="(\w+)" name="%s"' % re.escape(n), s)
                        tag = m.group(1) if m else 'item'
                    if tag == 'declare-styleable':
                        tag = 'styleable'
                    if tag in ('string-array', 'integer-array'):
                        tag = 'array'
                    have[tag].add(n.replace('.', '_'))
            else:
                have[t].add(name)
    return have


def holders():
    """(type, name) -> first-commit id, from the R$*.java holders and bdlive's R.java."""
    ids = {}
    for r, ds, fs in os.walk(SRC):
        for f in fs:
            p = os.path.join(r, f)
            if f.startswith('R$') and f.endswith('.java'):
                t = f[2:-5]
                for n, v in re.findall(r'int (\w+)\s*=\s*(\d+);', open(p).read()):
                    ids.setdefault((t, n), int(v))
            elif f == 'R.java' and r.endswith('bdlive'):
                s = open(p).read()
                for m in re.finditer(r'class (\w+) \{(.*?)\n        private', s, re.S):
                    for n, v in re.findall(r'int (\w+)\s*=\s*(\d+);', m.group(2)):
                        ids.setdefault((m.group(1), n), int(v))
    return ids


def styleable_arrays():
    arr = {}
    for r, ds, fs in os.walk(SRC):
        for f in fs:
            if f == 'R$styleable.java' or (f == 'R.java' and r.endswith('bdlive')):
                s = open(os.path.join(r, f)).read()
                for n in re.findall(r'int\[\] (\w+)\s*=', s):
                    arr[n] = sorted(set(re.findall(r'int %s_(\w+)\s*=' % n, s)))
    return arr


def png(path, name, size=24):
    h = zlib.crc32(name.encode())
    rgb = bytes([64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)])
    raw = b''.join(b'\0' + rgb * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)


def color_of(name):
    n = name.lower()
    for k, v in (('transparent', '#00000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'),
                 ('blue', '#1E88E5'), ('green', '#43A047'), ('gray', '#999999'), ('grey', '#999999'),
                 ('yellow', '#FDD835'), ('orange', '#FB8C00'), ('line', '#EEEEEE'), ('divider', '#EEEEEE'),
                 ('bg', '#F5F5F5'), ('background', '#F5F5F5'), ('primary', '#D81E06'), ('theme', '#D81E06'),
                 ('text', '#333333'), ('title', '#222222')):
        if k in n:
            return v
    m = re.search(r'([0-9a-fA-F]{6})$', name)
    return '#' + m.group(1).upper() if m else '#666666'


def dimen_of(name):
    m = re.search(r'(?:^|_)(dp|sp|px)_?(\d+)(?:_(\d+))?$', name) or re.search(r'(\d+)(?:_(\d+))?_?(dp|sp|px)$', name)
    if m:
        g = m.groups()
        unit = [x for x in g if x in ('dp', 'sp', 'px')][0]
        nums = [x for x in g if x and x.isdigit()]
        val = nums[0] + ('.' + nums[1] if len(nums) > 1 else '')
        return val + unit
    m = re.search(r'(\d+)$', name)
    return (m.group(1) if m else '12') + ('sp' if 'text' in name or 'size' in name else 'dp')


def imports_of(src):
    imp = {}
    for fq in re.findall(r'^import ([\w.]+);', src, re.M):
        imp[fq.split('.')[-1]] = fq
    return imp


def view_tag(typ, src, pkg):
    typ = typ.split('<')[0].strip()
    if '.' in typ:
        return typ
    if typ in WIDGETS:
        return WIDGETS[typ]
    imp = imports_of(src)
    if typ in imp:
        return imp[typ]
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), typ + '.java')):
        return pkg + '.' + typ
    return 'View'


def lookups(src):
    """id -> view type, from findViewById and view-binding style lookups in one file."""
    found = {}
    decl = dict((n, t) for t, n in re.findall(r'(?:private|protected|public|final|\s)\s*([A-Z][\w.<>]*)\s+(\w+)\s*[;=]', src))
    for m in re.finditer(r'(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:[\w.()]*\.)?(?:findViewById|findChildViewById|requireViewById)\s*\(\s*(?:\w+\s*,\s*)?(?:[\w.]*R(?:\$|\.)id\.(\w+))', src):
        cast, idn = m.group(1), m.group(2)
        typ = cast
        if not typ:
            before = src[max(0, m.start() - 160):m.start()]
            mm = re.search(r'([A-Z][\w.<>]*)\s+(\w+)\s*=\s*$', before) or re.search(r'(\w+)\s*=\s*$', before)
            if mm and mm.lastindex == 2:
                typ = mm.group(1)
            elif mm:
                typ = decl.get(mm.group(1))
        if typ in ('T', 'V', 'var', 'final', None):
            typ = None
        if typ or idn not in found:
            found[idn] = typ or 'View'
    for idn in re.findall(r'R(?:\$|\.)id\.(\w+)', src):
        found.setdefault(idn, 'View')
    return found


def main():
    files = java_files(sys.argv[1:])
    have = defined()
    hold = holders()
    sty_arr = styleable_arrays()
    need = collections.defaultdict(dict)       # type -> name -> info
    layout_ids = collections.defaultdict(dict)  # layout -> id -> tag
    attr_fmt = collections.defaultdict(set)
    for f in files:
        src = open(os.path.join(ROOT, f) if not f.startswith('/') else f, encoding='utf-8').read()
        pkg = (re.search(r'^package ([\w.]+);', src, re.M) or re.match('', '')).group(1) if 'package' in src else ''
        refs = set((m.group(1), m.group(2)) for m in REF.finditer(src)
                   if not src[max(0, m.start() - 8):m.start()].endswith('android.'))
        refs = set((t, n) for t, n in refs if t in ('id', 'layout', 'string', 'color', 'dimen', 'drawable', 'mipmap',
                                                     'style', 'styleable', 'attr', 'integer', 'raw', 'anim', 'animator',
                                                     'xml', 'array', 'bool', 'font', 'menu'))
        looked = lookups(src)
        for t, n in refs:
            need[t].setdefault(n, None)
            if t == 'layout':
                for idn, typ in looked.items():
                    layout_ids[n].setdefault(idn, view_tag(typ, src, pkg))
        for m in re.finditer(r'\.(get\w+)\s*\(\s*(?:[\w.]*R(?:\$|\.))?styleable\.(\w+)', src):
            attr_fmt[m.group(2)].add(m.group(1))
        for m in re.finditer(r'R(?:\$|\.)styleable\.(\w+)', src):
            attr_fmt.setdefault(m.group(1), set())
    os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
    vals = collections.defaultdict(list)

    def missing(t, n):
        return n not in have[t]

    # styleables: split X_attr with the holders' arrays, or the arrays the code names
    arrays = set(n for n in need.get('styleable', {}) if not any(n.startswith(a + '_') for a in list(need['styleable']) if a != n))
    arrays |= set(sty_arr)
    decl = collections.defaultdict(dict)
    for n in list(need.get('styleable', {})):
        owner = None
        for a in sorted(arrays, key=len, reverse=True):
            if n.startswith(a + '_'):
                owner = a
                break
        if owner:
            decl[owner][n[len(owner) + 1:]] = attr_fmt.get(n, set())
        else:
            decl.setdefault(n, {})
    for a, attrs in decl.items():
        for extra in sty_arr.get(a, []):
            attrs.setdefault(extra, attr_fmt.get(a + '_' + extra, set()))
    fmt_of = {'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
              'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension', 'getBoolean': 'boolean',
              'getInt': 'integer|enum', 'getInteger': 'integer', 'getFloat': 'float', 'getString': 'string',
              'getText': 'string', 'getResourceId': 'reference', 'getDrawable': 'reference|color',
              'getLayoutDimension': 'dimension'}
    for a, attrs in decl.items():
        if not missing('styleable', a):
            continue
        lines = ['    <declare-styleable name="%s">' % a]
        for at, gets in sorted(attrs.items()):
            fm = '|'.join(sorted(set('|'.join(fmt_of.get(g, 'string') for g in gets).split('|')))) if gets else 'string|reference'
            if at in have['attr']:
                lines.append('        <attr name="%s" />' % at)
            else:
                lines.append('        <attr name="%s" format="%s" />' % (at, fm))
                have['attr'].add(at)
        lines.append('    </declare-styleable>')
        vals['attrs'] += lines
    for t, names in need.items():
        for n in sorted(names):
            if not missing(t, n) or t == 'styleable':
                continue
            have[t].add(n)
            if t == 'id':
                vals['ids'].append('    <item type="id" name="%s" />' % n)
            elif t == 'string':
                vals['strings'].append('    <string name="%s">%s</string>' % (n, n.replace('_', ' ')))
            elif t == 'color':
                vals['colors'].append('    <color name="%s">%s</color>' % (n, color_of(n)))
            elif t == 'dimen':
                vals['dimens'].append('    <dimen name="%s">%s</dimen>' % (n, dimen_of(n)))
            elif t == 'integer':
                vals['integers'].append('    <integer name="%s">0</integer>' % n)
            elif t == 'bool':
                vals['integers'].append('    <bool name="%s">false</bool>' % n)
            elif t == 'array':
                vals['arrays'].append('    <string-array name="%s" />' % n)
            elif t == 'attr':
                vals['attrs'].append('    <attr name="%s" format="reference|color|dimension|boolean|string" />' % n)
            elif t == 'style':
                parent = 'Theme.AppCompat.Dialog' if 'ialog' in n else ('@android:style/Animation' if 'nim' in n else 'Theme.AppCompat.Light.NoActionBar' if 'heme' in n else '')
                vals['styles'].append('    <style name="%s"%s />' % (n, ' parent="%s"' % parent if parent else ''))
            elif t in ('drawable', 'mipmap'):
                os.makedirs(os.path.join(RES, t), exist_ok=True)
                png(os.path.join(RES, t, n + '.png'), n)
            elif t == 'layout':
                os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
                views = layout_ids.get(n, {})
                body = ''.join('\n    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />\n' % (tag, i)
                               for i, tag in sorted(views.items()))
                open(os.path.join(RES, 'layout', n + '.xml'), 'w').write(
                    '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n    android:orientation="vertical">\n'
                    + body + '</LinearLayout>\n')
                for i in views:
                    have['id'].add(i)
            elif t == 'raw':
                os.makedirs(os.path.join(RES, 'raw'), exist_ok=True)
                pcm = b'\0\0' * 800
                open(os.path.join(RES, 'raw', n + '.wav'), 'wb').write(
                    b'RIFF' + struct.pack('<I', 36 + len(pcm)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 16000, 2, 16)
                    + b'data' + struct.pack('<I', len(pcm)) + pcm)
            elif t == 'anim':
                os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
                open(os.path.join(RES, 'anim', n + '.xml'), 'w').write(
                    '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:duration="200" android:fromAlpha="0" android:toAlpha="1" />\n')
            elif t == 'animator':
                os.makedirs(os.path.join(RES, 'animator'), exist_ok=True)
                open(os.path.join(RES, 'animator', n + '.xml'), 'w').write(
                    '<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"\n'
                    '    android:duration="300" android:propertyName="alpha" android:valueFrom="0" android:valueTo="1" />\n')
            elif t == 'xml':
                os.makedirs(os.path.join(RES, 'xml'), exist_ok=True)
                open(os.path.join(RES, 'xml', n + '.xml'), 'w').write(
                    '<?xml version="1.0" encoding="utf-8"?>\n<paths>\n    <external-path name="external" path="." />\n'
                    '    <files-path name="files" path="." />\n    <cache-path name="cache" path="." />\n</paths>\n')
            else:
                print('left for a hand:', t, n)
    # layout ids that the layouts declare with @+id need no values entry
    for kind, lines in vals.items():
        p = os.path.join(RES, 'values', 'gen_%s.xml' % kind)
        old = open(p, encoding='utf-8').read().replace('</resources>\n', '') if os.path.exists(p) else \
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
        open(p, 'w', encoding='utf-8').write(old + '\n'.join(lines) + '\n</resources>\n')
    # public.xml: first-commit ids of every resource src/main/res defines (ids the AARs alone
    # define are declared here too, so that they keep their values)
    allhave = defined()
    have = defined(own=True)
    extra = [n for (t, n) in hold if t == 'id' and n in allhave['id'] and n not in have['id']]
    if extra:
        p = os.path.join(RES, 'values', 'gen_ids.xml')
        old = open(p, encoding='utf-8').read().replace('</resources>\n', '')
        open(p, 'w', encoding='utf-8').write(old + ''.join('    <item type="id" name="%s" />\n' % n for n in sorted(set(extra))) + '</resources>\n')
        have['id'] |= set(extra)
    for d in os.listdir(RES):
        if d.startswith('layout'):
            for f in os.listdir(os.path.join(RES, d)):
                have['id'] |= set(re.findall(r'@\+id/(\w+)', open(os.path.join(RES, d, f)).read()))
    used = {}
    lines = []
    for (t, n), v in sorted(hold.items(), key=lambda x: x[1]):
        if t in ('attr', 'anim', 'animator', 'styleable') or n not in have[t] or v in used:
            continue
        used[v] = (t, n)
        rn = n
        if t == 'style':
            rn = style_names.get(n, n)
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, rn, v))
    open(os.path.join(RES, 'values', 'public.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- The first commit\'s resource ids (written by build/genres.py). -->\n<resources>\n'
        + '\n'.join(lines) + '\n</resources>\n')


style_names = {}
if __name__ == '__main__':
    if os.path.isdir(RES):
        for d in os.listdir(RES):
            if d.startswith('values'):
                for f in os.listdir(os.path.join(RES, d)):
                    for n in re.findall(r'<style name="([^"]+)"', open(os.path.join(RES, d, f), encoding='utf-8').read()):
                        style_names[n.replace('.', '_')] = n
    main()
