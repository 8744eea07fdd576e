#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs (their classes into
# target/classes, test-scoped ones into target/test-classes), makes R for the app, the
# library and each AAR package with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
framework_res=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=()
packages=com.welletia.churchapplibrary
runtime=$(tr ':' '\n' < $t/aars-runtime.txt)
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$runtime"; then
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    else
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/test-classes
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" --extra-packages "$packages" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
EOF
