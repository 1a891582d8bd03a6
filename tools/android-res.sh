#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# every AAR into target/aar/main (compile+runtime) and target/aar/all (all scopes).
#  1. unpacks each AAR; puts classes.jar + libs/*.jar classes into target/classes
#     (test-only AARs into target/test-classes) so javac and surefire see them;
#  2. runs Debian's aapt over app res + every AAR res: R.java for the app package and for every
#     library package (--extra-packages), and a binary resource APK for Robolectric;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install -y aapt android-framework-res unzip python3
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
APP_PKG=$MANIFEST_PKG   # Java package of the app's R class
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/aar-unpacked $T/generated-sources/r $T/res-compat
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r $T/res-compat/values
RES_ARGS=(); PKGS=(); MAIN_AARS=()
for f in $T/aar/all/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-unpacked/$n
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  if [ -e "$T/aar/main/$n.aar" ]; then out=$T/classes; main=1; else out=$T/test-classes; main=0; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || rc=$?
    [ $rc = 0 ] || [ $rc = 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }   # 11 = an -x pattern matched nothing
  done
  [ $main = 1 ] || continue
  has_res=0; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && has_res=1 && RES_ARGS+=(-S "$d/res")
  # R class for every library whose code may read its own R: it has res, or a non-empty R.txt
  if [ $has_res = 1 ] || [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
  MAIN_AARS+=("$d")
done

# Debian's aapt is aapt1 and its framework-res.apk is API 29; AAR resources are written for aapt2 and
# newer frameworks. tools/aar-res-compat.py rewrites the unpacked AAR res in place (see that file).
aapt dump resources "$FW" | grep -o 'android:attr/[A-Za-z_0-9]*' | cut -d/ -f2 | sort -u > $T/fw-attrs.txt
python3 tools/aar-res-compat.py $T/fw-attrs.txt $T/res-compat/values/compat_attrs.xml $T/aar-unpacked/*/res

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
PKG_LIST=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
APP_R=$T/generated-sources/r/$(echo "$APP_PKG" | tr . /)/R.java
run_aapt() {
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FW" \
    -S src/main/res "${RES_ARGS[@]}" -S $T/res-compat \
    "${ASSETS[@]}" \
    --extra-packages "$PKG_LIST" \
    -J $T/generated-sources/r "$@"
}
run_aapt                       # pass 1: R.java only, to see which library R.txt symbols are missing
python3 tools/aar-res-compat.py --placeholders "$APP_R" $T/res-compat/values/compat_placeholders.xml "${MAIN_AARS[@]}"
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
run_aapt -F $T/android-resources.apk   # pass 2: final R.java files + binary resource apk for Robolectric

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android-resources.apk
android_custom_package=$APP_PKG
PROPS
echo "[android-res] R.java for $APP_PKG + $(echo "$PKG_LIST" | tr ':' '\n' | wc -l) library packages; resource apk $T/android-resources.apk"
