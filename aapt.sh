#!/bin/bash
# Unpacks the support libraries (AARs), puts their classes beside ours and compiles the resources
set -e
cd "$(dirname "$0")"
res=(); pk=(obrimex.indianrailway.pnrstatus.pnrstatus)
mkdir -p target/classes
for a in target/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../../$d/classes.jar")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
# pnrstatus/Manifest.java (the C2D_MESSAGE name) is in the sources already
rm -f target/generated-sources/r/obrimex/indianrailway/pnrstatus/pnrstatus/Manifest.java
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=obrimex.indianrailway.pnrstatus
P
