#!/usr/bin/env bash
# Resources and library classes for the build (run by Maven at generate-sources, after the AARs are
# unpacked into target/aars): each AAR's classes go into target/classes, which is on the compile and
# test class paths; Debian's aapt2 makes R for the app and for every package that imports an R, and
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
      # Kotlin finds a library's top-level functions (coil.load, core-ktx) through its .kotlin_module
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" 'META-INF/*.kotlin_module' >/dev/null 2>&1 || true
    done
  fi
done

# Library packages (from each AAR's manifest) and the other R packages the app's code imports.
pkgs=$(for m in "$aars"/*/AndroidManifest.xml; do
         sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1
       done)
pkgs="$pkgs $(cat "$base/src/main/r-packages.txt" 2>/dev/null || true)"
extra=$(echo $pkgs | tr ' ' '\n' | grep -v '^com.bridania.atp$' | sort -u | paste -sd: -)

# aapt2 (from Debian's aapt package): each AAR's res/ is compiled once into target/aars/<name>.flata,
# the app's res/ on every run; link takes them as overlays. aapt2 keeps the ids given in
# res/values/public.xml for every type (aapt 1 wants attr as the first type and refuses anim there).
libs=()
for r in "$aars"/*/res; do
  [ -d "$r" ] || continue
  flata=${r%/res}.flata
  if [ ! -f "$flata" ] || [ -n "$(find "$r" -newer "$flata" -print -quit)" ]; then
    aapt2 compile --dir "$r" -o "$flata"
  fi
  libs+=(-R "$flata")
done
app_flata=$target/app-res.flata
rm -f "$app_flata"
aapt2 compile --dir "$base/src/main/res" -o "$app_flata"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"

aapt2 link --auto-add-overlay \
  --java "$target/generated-sources/r" \
  --manifest "$base/src/main/AndroidManifest.xml" \
  "${libs[@]}" -R "$app_flata" "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bridania.atp
PROPS
