#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs that copy-dependencies left in
# target/aar, makes R.java for the app and each library package and the resource apk with aapt,
# and writes the test config through which Robolectric finds them.
set -euo pipefail
shopt -s nullglob
fw=$1
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for a in $t/aar/$kind/*.aar; do
    d=$t/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
    [ $kind = test ] && continue
    if [ -d "$d/res" ]; then
      # aapt v1 rejects <id name="x"/> in values files
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$d/res")
    fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -A src/main/assets \
  -J $t/generated-sources/r -F $t/resources.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.zenleno.home
END
