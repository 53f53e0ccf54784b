#!/usr/bin/env bash
# Called by pom.xml. "main": unpacks the app's AARs onto target/classes, runs Debian's aapt for
# R.java and the resource APK that Robolectric loads, and compiles R. "test": unpacks the test AARs
# onto target/test-classes.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = aar dir, $2 = class output dir
  for aar in "$1"/*.aar; do
    local name dir
    name=$(basename "$aar" .aar)
    dir="$T/aar/x/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}

if [ "$1" = test ]; then
  mkdir -p "$T/test-classes"
  for aar in "$T"/aar/test/*.aar; do
    if [ -f "$T/aar/main/$(basename "$aar")" ]; then rm "$aar"; fi
  done
  unpack "$T/aar/test" "$T/test-classes"
  exit 0
fi

mkdir -p "$T/classes" "$T/generated-sources/r"
unpack "$T/aar/main" "$T/classes"

res_args=() packages=()
for dir in "$T"/aar/x/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read three aapt2-era forms
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$pkg")
  elif [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/ppdbjabar2019.ap_"
javac -nowarn --release 11 -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')
