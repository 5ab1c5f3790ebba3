#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin has copied the AARs to target/aars/main and
# target/aars/test. Maven puts no AAR on a class path, so their classes are unpacked into
# target/classes (test ones into target/test-classes). Their resources are patched where Debian's
# aapt 1 rejects what aapt2 wrote, then linked with the app's own into target/resources.ap_, with
# each library's R.java in target/generated-sources/r. The app's R is src/main/java's R.java, whose
# numbers res/values/public.xml pins. Robolectric finds the table through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-res" "$t/generated-sources/r"

# unpack AAR_DIR CLASSES_DIR [RES]: classes.jar and libs/*.jar into CLASSES_DIR; with RES, also res/
# and the manifest into target/aar-res/<name>
unpack() {
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar-res/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -z "${3:-}" ] || [ ! -d "$dir/res" ] || [ -z "$(ls -A "$dir/res")" ]; then rm -rf "$dir"; fi
  done
}
unpack "$t/aars/main" "$t/classes" res
unpack "$t/aars/test" "$t/test-classes"

args=() packages=()
for dir in "$t"/aar-res/*/; do
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/com/talvivio/app/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.talvivio.app
PROPS
