#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (by extracting them into target/classes), and compiles all resources with Debian's
# aapt (v1) into target/resources.ap_ plus R.java for the app and for every library package.
set -euo pipefail
BASE=$1            # ${project.basedir}
T=$2               # ${project.build.directory}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_R_PACKAGE=${APP_R_PACKAGE:-co.cyrevex.delivery}   # manifest package => R package
EXTRA_APP_PACKAGES=${EXTRA_APP_PACKAGES:-com.cyrevex.delivery}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

X=$T/aar-x; R=$T/generated-sources/r; CLS=$T/classes
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$CLS"
resargs=(); pkgs=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  # classes.jar and libs/*.jar of the AAR go where javac and surefire already look
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$CLS"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$CLS"; done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then resargs+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# pre-AndroidX jars (Glide 3): android.support.v4.app.Fragment* -> androidx.fragment.app.Fragment*
if ls "$T"/jetify/*.jar >/dev/null 2>&1; then java "$BASE/tools/Jetify.java" "$CLS" "$T"/jetify/*.jar; fi
# Java-7 class files without stack maps (card.io) -> relabel as Java 6 so the JVM verifies them
java "$BASE/tools/FixOldClasses.java" "$CLS"
# aapt2-only syntax in library values files -> aapt v1 syntax
resdirs=(); for ((i=1; i<${#resargs[@]}; i+=2)); do resdirs+=("${resargs[$i]}"); done
[ ${#resdirs[@]} -gt 0 ] && java "$BASE/tools/FixRes.java" "${resdirs[@]}"
extra=$( (printf '%s\n' "${pkgs[@]}"; printf '%s\n' ${EXTRA_APP_PACKAGES//:/ }) | grep -vx "$APP_R_PACKAGE" | sort -u | paste -sd: )
appres=(); [ -d "$BASE/src/main/res" ] && appres=(-S "$BASE/src/main/res")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -f "$CLS/META-INF/MANIFEST.MF"
echo "aapt: ${#resdirs[@]} library res folders, R for: $APP_R_PACKAGE:$extra"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${appres[@]}" "${resargs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$R" --extra-packages "$extra" \
  -F "$T/resources.ap_"
