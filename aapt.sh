#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with aapt.
set -e
cd target
mkdir -p aarx classes generated-sources/r test-classes/com/android/tools
res=() pk=()
for a in aar/*.aar; do
    d=aarx/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pk[*]}")" \
    -J generated-sources/r -F app.ap_
# Robolectric reads the app's binary resources from here
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.misano.yousuxinyong\n' \
    "$PWD/../src/main/AndroidManifest.xml" "$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
