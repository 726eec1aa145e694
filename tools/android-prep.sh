#!/bin/bash
# Android build step for Maven (there is no Gradle or Android SDK here).
# Usage: android-prep.sh BUILD_DIR APP_PACKAGE EXTRA_PACKAGES
#  1. unpacks the classes of every AAR that Maven resolved (listed by dependency:build-classpath)
#     into BUILD_DIR/classes (main scope) or BUILD_DIR/test-classes (test scope);
#  2. runs Debian's aapt over src/main/res and the AARs' res, writing R.java for the app's packages
#     and every library package, and the resource package that Robolectric loads;
#  3. writes Robolectric's test_config.properties.
set -euo pipefail
T=$1; APP=$2; EXTRA=$3
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
AAR=$T/aar; GEN=$T/generated-sources/r
mkdir -p "$AAR" "$T/classes" "$T/test-classes"
rm -rf "$GEN"; mkdir -p "$GEN"

unzip_ok() { unzip -qo "$@" 2>/dev/null || [ $? -eq 11 ]; }

RES=(); PKGS=()
unpack() {   # $1 = list file, $2 = class folder
  tr ':' '\n' < "$1" | while read -r f || [ -n "$f" ]; do
    [ -n "$f" ] || continue
    d=$AAR/$(basename "$(dirname "$(dirname "$(dirname "$f")")")")-$(basename "$f" .aar)
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && unzip_ok "$f" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml)
      # Debian's aapt (v1) rejects <id name=".."/> and the android:lStar attribute of newer AARs.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g' \
          -e '/<attr name="android:lStar"\s*\/>/d' {} +
      fi
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && unzip_ok "$j" -x 'META-INF/MANIFEST.MF')
      done
      touch "$d/.done"
    fi
    echo "$d"
  done
}

mapfile -t MAIN < <(unpack "$T/aars-main.txt" "$T/classes")
unpack "$T/aars-test.txt" "$T/test-classes" > /dev/null

for d in "${MAIN[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRAS=$(printf '%s\n' "${PKGS[@]}" $(echo "$EXTRA" | tr ':' ' ') | grep -vx "$APP" | sort -u | paste -sd:)

ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$GEN" -F "$T/resources.ap_" --extra-packages "$EXTRAS"

# core 1.9.0 reads ColorStateListItem_android_lStar, which API-29 res can't declare: alias it.
grep -rl 'int ColorStateListItem_lStar' "$GEN" | while read -r r; do
  grep -q 'int ColorStateListItem_android_lStar' "$r" || sed -i -E \
    's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' "$r"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
P
