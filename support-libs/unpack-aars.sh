#!/usr/bin/env bash
# Unzips each AAR of target/aars: its res/ and manifest (for aapt) into target/aar/<name>/,
# its classes.jar and libs/*.jar into target/classes (for kotlinc, kapt, javac and surefire).
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ -f "$dir/AndroidManifest.xml" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
done
