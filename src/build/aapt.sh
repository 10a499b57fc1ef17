#!/usr/bin/env bash
# Build step run by maven-antrun-plugin at generate-sources:
# puts the classes of each library AAR (target/aar, copied by maven-dependency-plugin) into
# target/classes, packs the app's and the AARs' resources with Debian's aapt, generating R for
# com.selbetix and every library package, and writes Robolectric's test_config.properties.
set -euo pipefail
framework="$1"
root=$(pwd)
target="${2:-$root/target}"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# aapt again only when a resource or the manifest is newer than the generated R
if [ -f "$target/resources.ap_" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" ${assets[@]+"$root/src/main/assets"} -newer "$target/resources.ap_" -print -quit)" ]; then
    skip_aapt=1
fi
extra=$(IFS=:; echo "${packages[*]}")
[ -n "${skip_aapt:-}" ] || aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    ${assets[@]+"${assets[@]}"} \
    -I "$framework" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.selbetix
PROPS
