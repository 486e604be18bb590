#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes into target/classes, runs
# Debian's aapt over the app's and the AARs' resources (R for the app and every library package,
# and a resource package with the assets), and tells Robolectric where they are. It also writes the
# hosts file and the certificate that the tests' skin server (stubs/skins) uses.
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.belvarel.amongus.mod
EOF

echo "127.0.0.1 minotar.net minecraftskinstealer.com localhost" > $t/hosts
if [ ! -f $t/skins.p12 ]; then
  keytool -genkeypair -alias skins -keyalg RSA -keysize 2048 -dname CN=localhost -validity 3650 \
    -ext SAN=dns:minotar.net,dns:minecraftskinstealer.com,dns:localhost \
    -storetype PKCS12 -keystore $t/skins.p12 -storepass skinserver -keypass skinserver 2>/dev/null
fi
