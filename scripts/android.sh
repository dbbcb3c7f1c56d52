#!/usr/bin/env bash
# Runs from Maven (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt from the app's and the AARs' res, and points Robolectric at the packaged resources.
set -euo pipefail
t=target; gen=$t/generated-sources/r; aars=()
mkdir -p $t/classes $gen $t/test-classes/com/android/tools
for aar in $t/aar/*.aar; do
  d=${aar%.aar}; aars+=("$d")
  [ -d "$d" ] && continue
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes -x 'META-INF/*'; done
done
res=(-S src/main/res); pkgs=com.braratro.moreapps_ads
for d in "${aars[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.braratro.lightingtext.photoframes.photoeeditor
P
