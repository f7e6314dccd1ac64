#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes) and runs aapt over the app's and the AARs' resources:
# it writes com.melrirex.dimension.R (constant ids) and R classes for the AAR packages, and target/resources.ap_.
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for a in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != com.evsaza.httpvolly ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${EXTRA:+--extra-packages $EXTRA} -J $T/generated-sources/r -F $T/resources.ap_
