#!/usr/bin/env bash
# Android resources for the Maven build, with Debian's aapt: unpacks the support library AARs
# that copy-dependencies left in target/aars, puts their classes on the class path
# (target/classes), makes every R and the resource package, and tells Robolectric where it is.
set -euo pipefail
cd "$(dirname "$0")"
res_dirs=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout
printf 'android_resource_apk=%s\nandroid_custom_package=buraco.modifiyeli.mini.cooper\n' "$PWD/target/app.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
