#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res/ into one aapt run),
# makes R for the app and each library package with Debian's aapt, and points Robolectric at the result.
set -e
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
# unpack once per set of AARs (target/aars changes only with the pom)
stamp=$(ls $T/aars | md5sum | cut -c1-32)
fresh=; [ "$(cat $T/aar-x/.stamp 2>/dev/null)" = "$stamp" ] || { fresh=1; rm -rf $T/aar-x $T/libclasses; }
mkdir -p $T/aar-x $T/libclasses $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PKGS=com.jalredex.common
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  if [ -n "$fresh" ]; then
    unzip -qo "$aar" -d "$d"
    out=$T/libclasses; case $n in monitor-*|espresso-*) out=$T/test-classes;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
if [ -n "$fresh" ]; then
  ASM=$(ls -v ~/.m2/repository/org/ow2/asm/asm/*/asm-[0-9]*.jar | tail -1):$(ls -v ~/.m2/repository/org/ow2/asm/asm-commons/*/asm-commons-[0-9]*.jar | tail -1)
  java -cp "$ASM" build/Jetify.java $T/libclasses/com/scwang
  echo "$stamp" > $T/aar-x/.stamp
fi
cp -r $T/libclasses/. $T/classes/
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.zalvabex.chaosu
P
