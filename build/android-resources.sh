#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied,
# puts their classes on the class path, and links the resources with Debian's aapt.
#   $1 = project.build.directory (target)   $2 = project base directory
set -euo pipefail
target=$1; base=$2
aars=$target/aars; gen=$target/generated-sources/r
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

for kind in main test; do
  [ -d "$target/aar-files/$kind" ] || continue
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  for f in "$target/aar-files/$kind"/*.aar; do
    d=$aars/$(basename "$f" .aar)
    rm -rf "$d"; unzip -qo "$f" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  done
done

# resources of the libraries whose views and themes the app uses (their R classes come out too)
libs="com.android.support.appcompat-v7 com.android.support.design com.android.support.recyclerview-v7
 com.android.support.cardview-v7 com.android.support.coordinatorlayout com.android.support.transition
 com.android.support.support-compat com.android.support.constraint.constraint-layout
 com.google.android.exoplayer.exoplayer-ui com.google.android.exoplayer.exoplayer-core"
args=(); pkgs="com.base.services.conf"  # the app reads the base-config SDK's R (its strings are the app's)
for l in $libs; do
  d=$(ls -d "$aars/$l"-[0-9]* | head -1)
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs="${pkgs:+$pkgs:}$p"
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$pkgs"

# where Robolectric finds the linked resources
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=future.me.old.baby.astrology
PROPS
