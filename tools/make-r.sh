#!/bin/sh
# Build step: unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes,
# makes R.java for the app and each library with aapt, and points Robolectric at the result.
set -e
cd target
rm -rf aar r && mkdir -p aar r classes test-classes/com/android/tools
res= pkgs=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] || continue
  # aapt v1 rejects three forms that these AARs use; rewrite them to their equivalents.
  find "$d/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
  find "$d/res" -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -J r -F resources.ap_ -S ../src/main/res $res --extra-packages "${pkgs#:}"
cat > test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_custom_package=com.example.messivsronaldo
P
