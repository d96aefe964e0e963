#!/usr/bin/env bash
# Unpacks the .aar libraries that Maven copied to target/aar (classes into target/classes, or
# target/test-classes for test-scope ones) and runs aapt once over the app's and their resources:
# R for the app, com.ads, com.belbefen.kb.skin.os11 and each library package (equal ids in all),
# target/resources.ap_ and the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=(com.belbefen.kb.skin.os11 com.ads com.aoe.netlibrary)
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$t/classes
    if [[ $aar == */test/* ]]; then
        [ -e "$t/aar/main/$name.aar" ] && continue
        out=$t/test-classes
    fi
    dir=$t/aar/x/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    if [ "$out" = "$t/classes" ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.belbefen.kb.skin.glasswater
PROPS
