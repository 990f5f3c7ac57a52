#!/usr/bin/env bash
# Run by the build: unpacks the AARs in target/aar onto the class paths, then makes R and
# target/resources.ap_ with aapt, $1 laid over src/main/res. fonts/metro.ttf is the machine's DejaVu Sans.
set -e
cd target/aar
rm -f packages; res= overlay=
for aar in */*.aar; do
  unzip -qo $aar -d $aar.d
  case $aar in test/*) classes=../test-classes ;; *) classes=../classes ;; esac
  if [ -f $aar.d/classes.jar ]; then unzip -qo $aar.d/classes.jar -d $classes -x 'META-INF/*'; fi
  if [ -d $aar.d/res ]; then res="$res -S target/aar/$aar.d/res"; fi
  sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar.d/AndroidManifest.xml >> packages
done
cd ../..
if [ -n "$1" ]; then overlay="-S $1"; fi
mkdir -p target/r target/assets/fonts target/test-classes/com/android/tools
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf target/assets/fonts/metro.ttf
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -A target/assets $overlay -S src/main/res $res \
  --extra-packages $(sort -u target/aar/packages | paste -sd:) -J target/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talrilio.wlp.gn3x\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/target/resources.ap_ > target/test-classes/com/android/tools/test_config.properties
