#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# to target/aar-files/main (runtime set) and target/aar-files/all (runtime + test set).
# (unpack-dependencies can't: plexus has no 'aar' archiver.)
#  1. AAR classes: main set -> target/classes, test-only set -> target/test-classes.
#  2. Resources: app res + every AAR's res (patched for aapt v1 / API-29 framework) -> one
#     resources.ap_ and R.java for the app package and every AAR package (same ids).
#  3. test_config.properties for Robolectric (binary resources mode).
set -euo pipefail
T=${1:?target dir}
BASE=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# ---------- 0. unpack the AARs that maven-dependency-plugin copied to target/aar-files ----------
for set in main all; do
  for f in "$T/aar-files/$set"/*.aar; do
    [ -f "$f" ] || continue
    d="$T/aar/$set/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" 'classes.jar' 'libs/*' 'R.txt' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
    fi
  done
done

# ---------- 1. classes ----------
stamp="$T/aar/.classes-stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -name classes.jar -newer "$stamp" | head -1)" ] || [ ! -d "$T/classes/androidx" ]; then
  mkdir -p "$T/classes" "$T/test-classes"
  for d in "$T"/aar/all/*/; do
    n=$(basename "$d")
    if [ -d "$T/aar/main/$n" ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      rc=0; unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.version' 'META-INF/com/android/build/gradle/*' || rc=$?
      [ $rc -eq 0 ] || [ $rc -eq 11 ] || exit $rc   # 11: an -x pattern matched nothing
    done
  done
  touch "$stamp"
fi

# ---------- 2. resources ----------
RES="$T/aar-res"; OUT="$T/aapt"; GEN="$T/generated-sources/r"
rm -rf "$RES" "$OUT" "$GEN"; mkdir -p "$RES" "$OUT" "$GEN"
pkgs=()
sargs=(-S "$BASE/src/main/res")
for d in "$T"/aar/all/*/; do
  n=$(basename "$d")
  m="$d/AndroidManifest.xml"
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES/$n"
    sargs+=(-S "$RES/$n")
  fi
done
# aapt v1 + API-29 framework fixes:
#  - resource folders for API 30+ (e.g. core-splashscreen's values-v31) name attributes the API-29
#    framework lacks: drop them
find "$RES" -maxdepth 2 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
#  - <id name="x"/> is aapt2-only syntax: rewrite as <item name="x" type="id"/>
#  - attributes newer than API 29 (android:lStar, API 31) are unknown: drop them
find "$RES" -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item name="\1" type="id"\/>/g' \
  -e '/<attr name="android:lStar"\/>/d' \
  -e 's/ android:lStar="[^"]*"//g' \
  -e '/<item name="android:lStar">[^<]*<\/item>/d'
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.rallerex.movie' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${sargs[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/resources.ap_" > "$OUT/aapt.log" 2>&1 || { cat "$OUT/aapt.log" >&2; exit 1; }
# androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar,
# which is gone with the attr: alias it to the app-namespace lStar index (no NoSuchFieldError)
grep -rl 'int ColorStateListItem_lStar = ' "$GEN" | xargs -r sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

# ---------- 3. Robolectric config ----------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.rallerex.movie
EOF
echo "android-prep: $(ls "$RES" | wc -l) AAR res dirs, $(echo "$extra" | tr : '\n' | wc -l) extra R packages"
