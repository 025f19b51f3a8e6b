#!/usr/bin/env bash
# Run by Maven before compiling: installs Capacitor, unpacks the AARs in target/aar onto the class
# paths, and links the resource table with Debian's aapt, writing the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")"
[ -d node_modules/@capacitor/android ] || npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/assets
res=(-S src/main/res -S $cap/res)
pkgs=()
for aar in $t/aar/*.aar; do
    d=$t/aar-res/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" classes.jar 'libs/*' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
    out=$t/classes
    [[ $d == */monitor-* ]] && out=$t/test-classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ -d "$d/res" ]; then
        # aapt v1 takes neither <id name="x"/> nor android:lStar, which its API 29 framework lacks.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$d/res")
    fi
    # A library's classes read the fields that its R.txt lists from the R class of its own package.
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
cp -r src/main/assets/. $cap/assets/. $t/assets/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -m -J $t/generated-sources/r \
    --custom-package com.getcapacitor.android --extra-packages "$extra"
