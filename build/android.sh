#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar/{main,test}, puts their classes on the class
# path, links the app's resources with Debian's aapt into R.java and an .ap_ for Robolectric, and
# makes the frames CDN stand-in's certificate. Run by Maven in generate-sources.
set -euo pipefail
target=$1 package=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=() assets=() packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            unzip -qo "$aar" -d "$dir"
            # aapt v1 does not know aapt2's short <id name="x"/> form.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
        [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" "${assets[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS

# The frames CDN stand-in's self-made certificate, for both of its names.
if [ ! -f "$target/cdn/cdn.p12" ]; then
    mkdir -p "$target/cdn"
    keytool -genkeypair -alias cdn -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$target/cdn/cdn.p12" -storepass changeit -keypass changeit -dname CN=frames-cdn.example \
        -ext SAN=dns:frames-cdn.example,dns:cdn.example,dns:localhost >/dev/null 2>&1
fi
