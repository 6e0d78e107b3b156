#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources:
#     bash aapt.sh <basedir> <build-dir>
# Input : <build-dir>/aar/{main,test}.list   AAR paths (colon-separated, Maven's dependency order)
#         <build-dir>/aar/android-all.list   path of the android-all jar
#         (all three written by maven-dependency-plugin:build-classpath in initialize)
# Output: classes of every AAR (classes.jar + libs/*.jar) in target/classes, of test-only AARs
#         in target/test-classes; R.java for the app and an R for each library package in
#         target/generated-sources/aapt; the resource apk target/aapt/resources.ap_; and
#         target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Needs : bash, unzip, sed, awk, a JDK (javap), Debian's aapt + android-framework-res.
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(cd "$2" && pwd)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt.sh: no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: no $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EXPLODED="$OUT/aar/exploded"
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes" "$OUT/aapt"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(split "$OUT/aar/main.list")
mapfile -t ALL_AARS < <(split "$OUT/aar/test.list")

# Another set of AARs than last time (versions changed): drop the classes unpacked before.
if ! cat "$OUT/aar/main.list" "$OUT/aar/test.list" | cmp -s - "$OUT/aar/last.lists"; then
  rm -rf "$OUT/classes" "$OUT/test-classes" "$EXPLODED"/*/.copied-*
  mkdir -p "$OUT/classes" "$OUT/test-classes"
  cat "$OUT/aar/main.list" "$OUT/aar/test.list" > "$OUT/aar/last.lists"
fi

# AAR resources are written for aapt2. Rewrite what aapt v1 rejects (error it prints):
#   <id name="x"/>                    -> <item type="id" name="x"/>  (Found tag id where item is expected)
#   <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>
#                                     (Attribute "android:alpha" has already been defined)
#   <dimen name="x">30%</dimen>       -> <item name="x" type="dimen" format="fraction">30%</item>
#                                     (Fraction types not allowed)
#   "@id/x" before its "@+id/x"       -> "@+id/x"  (No resource found that matches the given name)
#   <macro name="m">?attr/a</macro>, @macro/m -> ?attr/a  (Found tag macro where item is expected)
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  local macros
  macros=$(grep -h -o -E '<macro name="[^"]*">[^<]*</macro>' "$1"/values*/*.xml 2>/dev/null \
           | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#') || true
  if [ -n "$macros" ]; then
    find "$1" -name '*.xml' -exec sed -i -E -e "$macros" -e '/<macro name=/d' {} +
  fi
}

# explode <aar> <classes-dir>: unzip (and sanitize) once per AAR version, copy its classes once
explode() {
  local aar=$1 dest=$2 dir
  dir="$EXPLODED/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    sanitize_res "$dir/res"
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.copied-$(basename "$dest")" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # META-INF stays: kotlinc reads META-INF/*.kotlin_module to find top-level functions
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    touch "$dir/.copied-$(basename "$dest")"
  fi
  echo "$dir"
}

RES_ARGS=(-S "$BASE/src/main/res")     # first -S wins: app, then libraries in dependency order
PKGS=()
declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(explode "$aar" "$OUT/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then           # the library's code uses an R class of its own package
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  fi
done
for aar in "${ALL_AARS[@]}"; do          # test-scoped AARs (androidx.test:monitor, ...): classes only
  [ -n "${IS_MAIN[$aar]:-}" ] || explode "$aar" "$OUT/test-classes" >/dev/null
done

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

# API-29 framework-res lacks the public resources added in API 30-35 (android:attr/lStar used
# by androidx.core >= 1.7, @android:color/system_* used by material >= 1.6, ...). Build a small
# second "android" package declaring exactly those names with their real IDs, read from the
# android.R constants of the android-all jar the tests run on; aapt gets it as a second -I.
# Values are placeholders: at run time Robolectric's SDK 35 framework answers by ID.
# FRAMEWORK_EXTRA=none (mvn -Daapt.frameworkExtra=none): API 29 only, for libraries that use no API 30+ names.
FRAMEWORK_EXTRA=${FRAMEWORK_EXTRA:-$OUT/aapt/android-extra.apk}
if [ "$FRAMEWORK_EXTRA" != none ] && [ ! -f "$FRAMEWORK_EXTRA" ]; then
  ANDROID_ALL=$(split "$OUT/aar/android-all.list" | head -1)
  X="$OUT/aapt/android-extra" && rm -rf "$X" && mkdir -p "$X/res/values"
  aapt dump resources "$FRAMEWORK_RES" \
    | sed -n -E 's/^ +spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+):.*/\1 \2/p' > "$X/have.txt"
  javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$string' \
      'android.R$id' 'android.R$bool' 'android.R$dimen' 'android.R$integer' 'android.R$array' \
      'android.R$drawable' 'android.R$fraction' \
    | awk -v have="$X/have.txt" -v res="$X/res/values" '
      BEGIN { while ((getline l < have) > 0) h[l] = 1
              v = res "/extra.xml"; p = res "/public.xml"
              print "<resources>" > v; print "<resources>" > p }
      /class android\.R\$/ { t = $0; sub(/.*android\.R\$/, "", t); sub(/[^a-z].*/, "", t) }
      $1 == "public" && $2 == "static" && $4 == "int" && $6 == "=" {
        n = $5; id = $7; sub(/;/, "", id)
        if ((t " " n) in h) next
        if (t == "attr") d = "<attr name=\"" n "\"/>"
        else if (t == "color" || t == "drawable") d = "<" t " name=\"" n "\">#00000000</" t ">"
        else if (t == "string") d = "<string name=\"" n "\">x</string>"
        else if (t == "id") d = "<item type=\"id\" name=\"" n "\"/>"
        else if (t == "bool") d = "<bool name=\"" n "\">false</bool>"
        else if (t == "dimen") d = "<dimen name=\"" n "\">0dp</dimen>"
        else if (t == "integer") d = "<integer name=\"" n "\">0</integer>"
        else if (t == "fraction") d = "<fraction name=\"" n "\">0%</fraction>"
        else if (t == "array") d = "<array name=\"" n "\"/>"
        print d > v
        printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, id > p; c++ }
      END { print "</resources>" > v; print "</resources>" > p
            print "aapt.sh: android-extra.apk: " (c + 0) " API 30+ framework resources" }'
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$X/AndroidManifest.xml"
  aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$FRAMEWORK_EXTRA"
fi
INCLUDES=(-I "$FRAMEWORK_RES")
[ "$FRAMEWORK_EXTRA" != none ] && INCLUDES+=(-I "$FRAMEWORK_EXTRA")

# libandroidfw warns thousands of times that two packages share the id 0x01 (a case it accepts
# by design), and aapt that it cannot name android-extra ids in R.java comments: filtered out.
NOISE='is larger than entry count|beyond type entryCount|entry count inconsistent|Package not found for resource #01'
rm -rf "$OUT/generated-sources/aapt" && mkdir -p "$OUT/generated-sources/aapt"
if ! aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${INCLUDES[@]}" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -J "$OUT/generated-sources/aapt" -F "$OUT/aapt/resources.ap_" > "$OUT/aapt/aapt.log" 2>&1; then
  grep -v -E "$NOISE" "$OUT/aapt/aapt.log" >&2
  exit 1
fi
grep -v -E "$NOISE" "$OUT/aapt/aapt.log" || true

# Library R classes. aapt --extra-packages would write a full copy of the 2.5 MB R.java per
# library package (60+ MB of Java for 25 packages, ~15 s more javac + kotlinc). Instead each
# library R gets nested classes that extend the app's (made non-final): the libraries' code
# reads e.g. androidx.appcompat.R$attr.actionBarSize with getstatic, and the JVM resolves the
# field in the superclass (JVMS 5.4.3.2). Same IDs, no copies.
APP_R="$OUT/generated-sources/aapt/${APP_PKG//.//}/R.java"
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$APP_R"
NESTED=$(sed -n 's/^    public static class \([a-z]*\) {$/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  f="$OUT/generated-sources/aapt/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"
    echo "public final class R {"
    echo "  private R() {}"
    for n in $NESTED; do echo "  public static final class $n extends $APP_PKG.R.$n {}"; done
    echo "}"; } > "$f"
done

# Robolectric (binary resources mode) reads this from the test classpath; 4.18 reads exactly
# these three keys (org.robolectric.internal.DefaultManifestFactory).
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/aapt/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: ${#MAIN_AARS[@]} AARs, R for $APP_PKG + $(printf '%s\n' "${PKGS[@]}" | sort -u | grep -c .) library packages"
