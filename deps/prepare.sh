#!/usr/bin/env bash
# Unpacks the Android libraries (aar) copied into TARGET/aar: their classes go to TARGET/classes,
# and aapt compiles the app's resources with theirs into TARGET/resources.ap_, writing the
# libraries' R classes to TARGET/generated-sources/r. Robolectric finds the apk through
# com/android/tools/test_config.properties.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
cd "$target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes generated-sources/r
res=()
pkgs=()
# media3-ui and exoplayer-ui share layout names (exo_player_view, ...) and aapt keeps the first
# -S directory's copy; the app's PlayerView is media3's, so media3's libraries come first.
for aar in aar/media3-*.aar $(ls aar/*.aar | grep -v '/media3-'); do
    d=aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -q -o "$d/classes.jar" -d classes
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf classes/META-INF
# Debian's aapt knows ids only as <item type="id">.
perl -pi -e 's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g' aar-x/*/res/values/values.xml
# exoplayer-ui and media3-ui both define these attributes (media3 with more enum values);
# aapt refuses the pair, so exoplayer-ui's copy keeps only its styleables' references.
perl -0pi -e 's{<attr (?:format="[^"]*" )?name="(surface_type|show_buffering|resize_mode|repeat_toggle_modes|bar_gravity|artwork_display_mode)"(?: format="[^"]*")?>.*?</attr>}{}gs' \
    aar-x/exoplayer-ui-*/res/values/values.xml
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F resources.ap_ -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The committed R.java stays the app's R.
rm -f generated-sources/r/com/dalridor/procodevideodownloder/R.java
mkdir -p classes/com/android/tools
cat > classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.dalridor.procodevideodownloder
PROPS
# The downloader API stand-in (stubs/device): a hosts file pointing its three host names at this
# machine, and a certificate for those names with a trust store holding it; app/pom.xml hands
# them to the test JVM.
net=$target/standin-net
rm -rf "$net"
mkdir -p "$net"
echo "127.0.0.1 localhost api.example downloader-api.example api.downloader.example" > "$net/hosts"
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.example -ext SAN=dns:api.example,dns:downloader-api.example,dns:api.downloader.example \
    -storetype PKCS12 -keystore "$net/server.p12" -storepass standin 2>>"$net/keytool.log"
keytool -exportcert -noprompt -alias standin -keystore "$net/server.p12" -storepass standin \
    -file "$net/server.cer" 2>>"$net/keytool.log"
keytool -importcert -noprompt -alias standin -file "$net/server.cer" \
    -storetype PKCS12 -keystore "$net/trust.p12" -storepass standin 2>>"$net/keytool.log"
