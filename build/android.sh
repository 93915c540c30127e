#!/usr/bin/env bash
# Android build step (run by exec-maven-plugin in generate-sources): unpacks the library AARs that
# maven-dependency-plugin copied to target/aars, merges their classes into target/classes (test-only
# AARs into target/test-classes), then runs Debian's aapt over the app's and the libraries' resources
# to make R (target/generated-sources/r) and target/resources.ap_, and writes the config that tells
# Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"

res_args=()
packages=()
for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/test-classes
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> inside values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      fi
      touch "$dir/.unpacked"
    fi
    if [ -f "$dir/classes.jar" ]; then
      (cd "$out" && jar xf "$dir/classes.jar")
    fi
    if [ "$kind" = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
    fi
    if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  --custom-package com.pribenix.dept --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.pribenix.dept
CONF
