#!/bin/bash
# Puts each AAR's classes on the class path and links all resources with Debian's aapt2 (build.md).
set -e
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aars-x $T/flat
mkdir -p $T/aars-x $T/flat $T/classes $T/generated-sources/r
RES=()
PKGS=()
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$T/aars-x/$n
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o $T/flat/$n.zip
    RES+=(-R $T/flat/$n.zip)
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${RES[@]}" -R $T/flat/app.zip -A src/main/assets \
  --java $T/generated-sources/r --extra-packages "$EXTRA" -o $T/app.ap_
