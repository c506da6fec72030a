#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs in target/aar (classes to target/classes, androidx.test's to
# target/test-classes), makes R and the resource file with Debian's aapt, and points Robolectric at them.
set -e
t=target
res=() packages=()
mkdir -p $t/classes $t/test-classes/com/android/tools $t/r
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
unzip -qo $t/aar-test/*.aar classes.jar -d $t/aar-test && unzip -qo $t/aar-test/classes.jar -d $t/test-classes -x 'META-INF/*'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.vallavel.rewardrop\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
