#!/bin/bash
# Compile app + library resources with Debian aapt; generate R.java for app and every library package.
# usage: android-res.sh <basedir> <buildDir>
set -euo pipefail
BASE=${1:-.}
OUT=${2:-$BASE/target}
AARS=$OUT/aars           # one sub-folder per unpacked AAR
GEN=$OUT/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
# unpack the AARs that maven-dependency-plugin:copy-dependencies put in aar-files/{main,test}
# (unpack-dependencies can't: "Unknown archiver type: No such archiver: 'aar'")
unpack() { # <dir of .aar files> <dest>
  rm -rf "$2"; mkdir -p "$2"
  for a in "$1"/*.aar; do [ -e "$a" ] || continue
    n=$(basename "$a" .aar); mkdir -p "$2/$n"; (cd "$2/$n" && jar xf "$a"); done
}
unpack "$OUT/aar-files/main" "$AARS"
unpack "$OUT/aar-files/test" "$OUT/test-aars"
mkdir -p "$GEN" "$OUT/android"
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
while IFS= read -r m; do d=$(dirname "$m")/
  [ -f "$d/classes.jar" ] || continue   # skip nested manifests (e.g. aapt/AndroidManifest.xml)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "${d%/}/res"); fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && PKGS+=("$pkg")
done < <(find "$AARS" -name AndroidManifest.xml | sort)
EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${S_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/android/resources.ap_"
set +x
# the project keeps its own com.lordera.teachild_ar2.Manifest; aapt -m writes a twin of it
rm -f "$GEN/com/lordera/teachild_ar2/Manifest.java"
# Library classes: extract every AAR's classes.jar (and libs/*.jar) into target/classes so they are on
# the compile and test class paths; test-only AARs (androidx.test:monitor) go into target/test-classes.
extract() { # <aar-root> <dest>
  mkdir -p "$2"
  find "$1" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 2>/dev/null |
    while IFS= read -r -d '' j; do (cd "$2" && jar xf "$j"); done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
extract "$AARS" "$OUT/classes"
[ -d "$OUT/test-aars" ] && extract "$OUT/test-aars" "$OUT/test-classes"
exit 0
