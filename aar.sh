#!/bin/bash
# Run by Maven in generate-sources: unpacks each AAR that maven-dependency-plugin copied to
# target/aar (classes into target/classes, androidx.test ones into target/test-classes), then
# Debian's aapt builds the resource apk and R for the app and every AAR's package.
set -e
cd "$(dirname "$0")/target"
mkdir -p unpacked classes test-classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=unpacked/$name
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case $name in androidx.test.*) unzip -qo "$dir/classes.jar" -d test-classes; continue ;; esac
  unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F resources.ap_
