#!/usr/bin/env bash
# aar-prep.sh BASEDIR APP_PACKAGE [ALIAS_PACKAGES(colon-separated)]
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied the
# transitive AAR set into target/aar/files/<scope>/ . It:
#   1. unzips each AAR; classes.jar + libs/*.jar go into target/classes (compile/runtime scope AARs)
#      or target/test-classes (test-only AARs, e.g. androidx.test:monitor) -> on compile AND test classpath
#   2. runs Debian aapt (v1) over src/main/res + every AAR res dir -> target/aapt/resources.ap_ (binary
#      resources for Robolectric) and target/aapt/R.txt; from R.txt (tools/rtxt2java.awk) it writes R.java for
#      the app package, the alias package(s) and every library package, all with the same ids
#   3. writes com/android/tools/test_config.properties (what AGP writes for includeAndroidResources) so
#      Robolectric loads the aapt-built resource apk.
set -euo pipefail
BASEDIR=${1:?basedir}; APP_PKG=${2:?app package}; ALIASES=${3:-}
T=$BASEDIR/target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
X=$T/aar/x; GEN=$T/generated-sources/aapt; OUT=$T/aapt
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
rm -rf "$X" "$GEN" "$OUT"
mkdir -p "$X" "$GEN" "$OUT/assets" "$OUT/rtxt" "$OUT/r-aapt" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
for scope_dir in "$T"/aar/files/*/; do
  scope=$(basename "$scope_dir")
  if [ "$scope" = test ]; then cls=$T/test-classes; else cls=$T/classes; fi
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$scope/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$cls"; fi
    done
    if [ "$scope" = test ]; then continue; fi    # test-only AARs: classes only
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
    # a library whose R.txt is non-empty may reference <its package>.R at runtime
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      cat "$d/R.txt" >> "$OUT/rtxt/$p"
    fi
  done
done
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"; fi

# -S order = priority (left wins): app res first, then libraries
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -I "$FW" -A "$OUT/assets" -J "$OUT/r-aapt" \
  -F "$OUT/resources.ap_" --output-text-symbols "$OUT"

# R.java from R.txt (like AGP): app + alias packages get every symbol; each library package only the
# symbols of its own R.txt (aapt's --extra-packages would emit the full 1 MB R for every package).
rjava() { mkdir -p "$GEN/${1//.//}"; awk -v pkg="$1" -f "$BASEDIR/tools/rtxt2java.awk" "$OUT/R.txt" ${2:+"$2"} > "$GEN/${1//.//}/R.java"; }
for p in $APP_PKG ${ALIASES//:/ }; do rjava "$p"; done
for f in "$OUT"/rtxt/*; do [ -e "$f" ] || continue; p=$(basename "$f"); [ "$p" = "$APP_PKG" ] || rjava "$p" "$f"; done

# BuildConfig as the Android build generates it (only the field the code reads)
mkdir -p "$GEN/com/melbedex/store"
printf 'package com.melbedex.store;\n\npublic final class BuildConfig {\n  public static final String BUILD_TYPE = "debug";\n}\n' > "$GEN/com/melbedex/store/BuildConfig.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aar-prep: $(find "$X" -mindepth 2 -maxdepth 2 -type d | wc -l) AARs unpacked; R classes: $(find "$GEN" -name R.java | wc -l)"
