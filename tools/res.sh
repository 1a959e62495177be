#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and links the app's resources with Debian's aapt2:
# R for com.data.firefly and every library package that reads its own R, and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FW=/usr/share/android-framework-res/framework-res.apk
W=$T/res-work
rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
pkgs=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$W/aar/$n"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$W/flat/$n.zip"
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aars-test/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$W/test.jar" && unzip -q -o "$W/test.jar" -d "$T/test-classes"
done
"$AAPT2" compile --dir src/main/res -o "$W/app.zip"
overlays=()
for z in "$W"/flat/*.zip "$W/app.zip"; do overlays+=(-R "$z"); done
"$AAPT2" link -o "$T/app.apk" -I "$FW" --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 34 "${overlays[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.data.firefly
PROPS
