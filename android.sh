#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs in target/aar (classes to target/classes, androidx.test's to
# target/test-classes), makes R and the resource file with Debian's aapt, and points Robolectric at them.
set -e
t=target
res=() packages=()
mkdir -p $t/classes $t/test-classes/com/android/tools $t/r
# The rating dialog library is built on the Android support library: Jetifier (on the class path in $1) moves it
# to androidx.
cat > $t/Jetify.java <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Set;

class Jetify {
    public static void main(String[] aar) {
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false,
                null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                .transform2(Set.of(new FileMapping(new File(aar[0]), new File(aar[1]))), true, false);
    }
}
EOF
java -cp "$1" $t/Jetify.java $t/aar-support/ratingdialog-1.0.8.aar $t/aar/ratingdialog-1.0.8.aar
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
