#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (lists written by dependency:build-classpath) and links the
# app's resources with theirs through aapt: R for the app and the library packages, and the
# resource apk that Robolectric reads. Usage: build/aapt.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=()
n=0
unpack() { # list-file classes-dir
  local aar
  for aar in $(tr ':' ' ' < "$1"); do
    grep -qxF "$aar" $t/aars/done 2>/dev/null && continue
    n=$((n + 1)); d=$t/aars/$n-$(basename "$aar" .aar)
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then # unzip's 11: an empty classes.jar
      unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]
    fi
    echo "$aar" >> $t/aars/done
  done
}
unpack $t/aars-compile.txt $t/classes
unpack $t/aars-test.txt $t/test-classes
for d in $t/aars/*/res; do [ -n "$(ls -A "$d")" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.design:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview:android.support.mediacompat:com.google.android.gms.common
