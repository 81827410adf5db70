#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that dependency:build-classpath listed, puts their
# classes on the class path, and has aapt make R and the resource apk that Robolectric loads.
# $1: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")"
t=target
framework=$1
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # $1: AAR, $2: where its classes go
    local dir=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    return 0
}

res_args=()
main=$(tr ':' '\n' < $t/aars-main.txt)
for aar in $main; do unpack "$aar" $t/classes; done
for aar in $(tr ':' '\n' < $t/aars-test.txt); do
    grep -qxF "$aar" <<<"$main" || unpack "$aar" $t/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J $t/generated-sources/r \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:com.rey.material \
    -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
EOF
