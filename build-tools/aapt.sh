#!/bin/bash
# Build step run by Maven in generate-sources (see pom.xml).
# Unpacks the AndroidX / Material AARs listed in <target>/aar.classpath, copies their classes into
# <target>/classes (javac cannot read a jar inside an AAR), and runs Debian's aapt over the app's and
# the AARs' resources: it writes the R classes to <target>/generated-sources/r and the binary
# resources that Robolectric loads to <target>/resources.ap_.
# Usage: build-tools/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail

target=$1
framework=$2
work=$target/aars
gen=$target/generated-sources/r

rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes"

res_args=()
packages=()
IFS=: read -ra aars < "$target/aar.classpath" || true  # the file has no final newline
# The classpath keeps the pom's order, dependents before their dependencies, which is the order
# aapt wants for -S (the first match wins).
for aar in "${aars[@]}"; do
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$target/classes"
        fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name=".."/> nor a format on an android: attr, and wants @+id
        # where newer tools accept @id for an id declared elsewhere.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
            's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
             s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
             s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e \
            's/"\@id\//"\@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done

rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    -J "$gen" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
