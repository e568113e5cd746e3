#!/usr/bin/env bash
# Run by `mvn` (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every AAR into target/aar/<scope>/. It unpacks them and
#  1. puts each AAR's classes.jar and libs/*.jar on the class path (test scope: test-classes);
#  2. runs aapt over the app's res and every main-scope AAR's res -> target/app.apk and the
#     library R classes (the app's own R.java is committed, so aapt's copy is deleted);
#  3. writes com/android/tools/test_config.properties so Robolectric loads target/app.apk.
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$PWD/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt.sh: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")

rm -rf "$T/aapt-res" "$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aapt-res" "$T/generated-sources/aapt"

res_args=() pkgs=()
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; scope=$(basename "$(dirname "$d")"); name=$(basename "$d")
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
  [ "$scope" = test ] && continue
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$T/aapt-res/$name"
  # aapt v1 knows neither <id name=".."/> nor API 31's android:lStar (framework-res is API 29).
  find "$T/aapt-res/$name" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
  res_args+=(-S "$T/aapt-res/$name")
done

aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S src/main/res "${res_args[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/app.apk"
rm "$T/generated-sources/aapt/${APP_PKG//.//}/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app.apk
android_custom_package=$APP_PKG
PROPS
