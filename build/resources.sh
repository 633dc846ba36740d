#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of every AAR dependency on the class path,
# makes R for the app and for each library package with Debian's aapt, and writes the compiled
# resources and the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
            # Debian's aapt is older than some of these resources
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e '/<attr name="android:lStar"\s*\/>/d' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

res_args=() packages=()
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-aar-classes"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" -F "$target/messenger.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

config=$target/test-aar-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat > "$config" <<PROPERTIES
android_resource_apk=$target/messenger.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=pl.prirelia.messenger
PROPERTIES
