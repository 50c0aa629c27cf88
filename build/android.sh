#!/bin/sh
# Build step run by Maven at generate-sources:
#  1. puts each fetched AAR's classes on the class path (target/classes) and keeps its res/;
#  2. builds R for the app, its modules and the AARs, and the resource package, with aapt v1;
#  3. writes Robolectric's test_config.properties (resource package, manifest, package);
#  4. compiles the JNI stand-in of coder-lib (stubs/native) into target/native;
#  5. lays the sources that compile into target/src-main: src/main/java less the files that
#     build/excluded/*.txt name (one a line: a path under src/main/java, a folder, or a file-name
#     pattern such as R$*.java; after "#" the reason it is still out of the build), and
#     target/src-test = src/test/java less the tests that build/excluded/tests/*.txt name.
set -e
T="$1"
FW="$2"
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/native" "$T/test-classes/com/android/tools"

# The app's modules take R from these packages; every one gets the same ids.
PKGS="com.selveno.bdadvertise:com.selveno.bdarticles:com.selveno.bdbase:com.selveno.bdbottomtab:com.selveno.bdcircle"
PKGS="$PKGS:com.selveno.bdconference:com.selveno.bdelements:com.selveno.bdintegral:com.selveno.bdkdxf:com.selveno.bdlive"
PKGS="$PKGS:com.selveno.bdlivepush:com.selveno.bdplayer:com.selveno.bdprofile:com.selveno.bdregion:com.selveno.bdregioncircle"
PKGS="$PKGS:com.selveno.bdregionlive:com.selveno.bdreport:com.selveno.bdrtc:com.selveno.bdscreen:com.selveno.bdshop"
PKGS="$PKGS:com.selveno.bdviews:com.selveno.fileselector:com.selveno.grid:com.selveno.localcamera:com.selveno.tools"
PKGS="$PKGS:com.selveno.xsd:com.selveno.webview:com.tencent.ocr.sdk:com.tencent.could.ytlib:com.umeng.umzid"

RES=""
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar-res/$n"
  if [ ! -f "$d.done" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$a" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    # aapt v1 knows ids only as <item type="id">.
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # core >= 1.7 names android:lStar (API 31), which the API 29 framework lacks; R gets its index below.
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    if [ -s "$d/classes.jar" ]; then
      (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    fi
    touch "$d.done"
  fi
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" -S "$B/src/main/res" $RES -A "$B/src/main/assets" \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$PKGS"

# The framework never sets lStar: core's android:lStar reads the slot of its own lStar.
grep -rl 'ColorStateListItem_lStar' "$T/generated-sources/r" | xargs -r sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.milenix.rongmei
PROPS

J=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" "$B/stubs/native/coder.c" -o "$T/native/libcoder-lib.so"

lay() {
  rm -rf "$T/$2"
  [ -d "$B/$1" ] || { mkdir -p "$T/$2"; return; }
  cp -al "$B/$1" "$T/$2"
  cat "$B"/build/excluded/$3*.txt 2>/dev/null | sed 's/#.*//' | while read -r x; do
    [ -n "$x" ] || continue
    case "$x" in
      */*) rm -rf "$T/$2/$x" ;;
      *) find "$T/$2" -name "$x" -type f -delete ;;
    esac
  done
}
lay src/main/java src-main ""
lay src/test/java src-test tests/
