#!/usr/bin/env bash
# Resources and library classes for the build (run by Maven at generate-sources, after the AARs are
# unpacked into target/aars): each AAR's classes go into target/classes, which is on the compile and
# test class paths; Debian's aapt makes R for the app and for every package that imports an R, and
# the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || true
    done
  fi
done

# Library packages (from each AAR's manifest) and the other R packages the app's code imports.
pkgs=$(for m in "$aars"/*/AndroidManifest.xml; do
         sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1
       done)
pkgs="$pkgs $(cat "$base/src/main/r-packages.txt" 2>/dev/null || true)"
extra=$(echo $pkgs | tr ' ' '\n' | grep -v '^com.bridania.atp$' | sort -u | paste -sd: -)

res_args=(-S "$base/src/main/res")
for r in "$aars"/*/res; do [ -d "$r" ] && res_args+=(-S "$r"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bridania.atp
PROPS
