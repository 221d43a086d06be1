#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars: their classes go into <build>/classes, so the
# compile and test class paths see them; then Debian's aapt compiles the app's resources with
# theirs into R.java (<build>/generated-sources/aapt) and <build>/resources.ap_ for Robolectric.
# Usage: tools/aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
build=$1
framework=$2
work=$build/aar-unpacked
gen=$build/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$build/classes"

libs=()
packages=()
for aar in "$build"/aars/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$build/classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" | grep -ac "${package//.//}/R\\$")" -gt 0 ]; then
        packages+=("$package")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads neither <id name=".."/>, a format on an android: attr, nor "@id/" before "@+id/"
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        libs+=("$(wc -l < "$dir/R.txt" 2>/dev/null || echo 0) $dir/res")
    fi
done

resources=()
while read -r _ res; do
    resources+=(-S "$res")
done < <(printf '%s\n' "${libs[@]}" | sort -rn)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resources[@]}" \
    -I "$framework" --custom-package com.cylara.nhphris --extra-packages "$extra" \
    -J "$gen" -F "$build/resources.ap_"
