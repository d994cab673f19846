#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class path, res for aapt) and generates R with Debian's aapt.
set -euo pipefail
top=$1; target=$2; framework=$3
pkgs=(); res=()
unpack() { # $1 aar, $2 classes dir
  local dir=${1%.aar}
  rm -rf "$dir"; mkdir -p "$dir" "$2"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  return 0
}
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" -J "$target/generated-sources/r" \
  -F "$target/ephoto.ap_" --extra-packages "$extra"
