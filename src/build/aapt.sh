#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the classpath (target/classes)
# and compiles the app's and the libraries' resources with Debian's aapt into R classes and a resource apk.
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/aar-unpacked $T/classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x "META-INF/*" || [ $? = 11 ]; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talrilio.mimeetings
PROPS
