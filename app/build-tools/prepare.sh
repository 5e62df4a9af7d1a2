#!/usr/bin/env bash
# The app module's generate-sources step:
#  1. copies ../src/main/java less the files that excluded-sources.txt names into target/java-src;
#  2. runs Debian's aapt over the manifest, src/main/res and each AAR's res/: the R classes of the app's
#     packages and of each AAR's package into target/generated-sources/r, the resources apk into target;
#  3. rewrites the synthetic-view compiler plugin for the plain compiler (RewriteKae.java);
#  4. writes Robolectric's test_config.properties and puts androidx.test:monitor's classes on the test path.
set -euo pipefail
app=$(cd "$(dirname "$0")/.." && pwd)
top=$(dirname "$app")
t=$app/target
main=$top/src/main

rm -rf "$t/java-src"; mkdir -p "$t/java-src"
(cd "$main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | awk 'NR == FNR { sub(/[ \t]*#.*/, ""); if ($0 != "") skip[$0] = 1; next }
         { p = $0; while (1) { if (p in skip || (p "/") in skip) next; if (p !~ /\//) break; sub(/\/[^\/]*$/, "", p) } print }' \
      "$app/excluded-sources.txt" - > "$t/java-src.list"
  tar -cf - -T "$t/java-src.list" | tar -xf - -C "$t/java-src")

aars=$top/support-libs/target/aar
res_dirs=(-S "$main/res")
packages=(com.torvelia.base com.torvelia.content com.torvelia.jihe.community com.torvelia.jihe.message
          com.torvelia.library com.torvelia.old com.torvelia.demo com.galmetec.resources com.luck.picture.lib)
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${res_dirs[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

if [ ! -f "$t/kae/kotlin-android-extensions.jar" ]; then
  java "$app/build-tools/RewriteKae.java" "$t/kae/kotlin-android-extensions-"*.jar "$t/kae/kotlin-android-extensions.jar"
fi

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.torvelia.jihe
PROPS
for aar in "$t"/kae/*.aar; do unzip -qo -p "$aar" classes.jar > "$t/kae/monitor.jar"; unzip -qo "$t/kae/monitor.jar" -d "$t/test-classes"; done
