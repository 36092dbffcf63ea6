#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs, packages src/main/res with the libraries' res
# through Debian's aapt into target/resources.ap_ (the resources Robolectric reads), writes the
# libraries' R classes, and makes the certificate of the server stand-in (stubs/server).
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for f in $t/aars/all/*.aar; do
    name=$(basename "$f" .aar)
    d=$t/aar/$name
    unzip -qo "$f" -d "$d"
    # main AARs go on the main class path, the test ones (androidx.test) on the test class path
    out=$t/test-classes
    [ -e "$t/aars/main/$name.aar" ] && out=$t/classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$d/res" ]; then
        # res written for aapt2, rewritten for aapt v1
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
            -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
        find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#@id/#@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$d/res" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
# the committed R.java keeps the app's ids
rm -rf $t/generated-sources/r/kr
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=kr.co.lanberio.attendancehelper
PROPS
if [ ! -e $t/tls/trust.p12 ]; then
    mkdir -p $t/tls
    keytool -genkeypair -keystore $t/tls/server.p12 -storetype PKCS12 -storepass changeit -alias server \
        -keyalg RSA -validity 3650 -dname CN=www.attendance.example \
        -ext SAN=dns:www.attendance.example,dns:www.attendance-service.example
    keytool -exportcert -keystore $t/tls/server.p12 -storepass changeit -alias server -file $t/tls/server.cer
    keytool -importcert -noprompt -keystore $t/tls/trust.p12 -storetype PKCS12 -storepass changeit \
        -alias server -file $t/tls/server.cer
fi
