#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, and compiles the app's and the libraries' resources with
# Debian's aapt into target/resources.ap_ and the libraries' R classes.
set -euo pipefail
T=target
X=$T/aar-x
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" $T/classes $T/test-classes

unpack() { # aar, classes dir
  local d=$X/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}

res_args=(-S src/main/res)
packages=()
for aar in $T/aars/main/*.aar; do
  unpack "$aar" $T/classes
  d=$X/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither aapt2's <id name=".."/> nor android:lStar (API 31).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

extra=$(printf '%s\n' "${packages[@]}" com.vop.tv | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -J "$GEN" --extra-packages "$extra" \
  -F $T/resources.ap_ --output-text-symbols $T

# aapt v1 wants attr as type 1; the committed R has it as type 4. Exchange the two back.
java tools/SwapTypeIds.java $T/resources.ap_ "$GEN" 1 4

# The committed R classes are the only copies of theirs.
rm -f "$GEN/com/renratia/church/R.java" "$GEN/androidx/recyclerview/R.java"
# core reads android:lStar's index, which the API 29 framework lacks: alias it to core's own lStar.
sed -i -E 's#^( *)public static( final)? int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static\2 int ColorStateListItem_android_lStar = \3;#' \
  "$GEN/androidx/core/R.java"
