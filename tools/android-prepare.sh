#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android SDK, no Google Maven):
#   1. unpack the AARs that maven-dependency-plugin copied to target/aars/{main,test}/
#      and extract their classes.jar (+ libs/*.jar) into target/classes (main) or
#      target/test-classes (test), so javac, kotlinc and surefire see them;
#   2. run Debian's aapt: R.java for the app and for every library package that has
#      resources, plus the binary resource table target/android/resources.ap_;
#   3. write com/android/tools/test_config.properties for Robolectric.
# Usage: android-prepare.sh <basedir> <build directory (target)>
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
TARGET=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
VERSION_CODE=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
VERSION_NAME=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
GEN="$TARGET/generated-sources/aapt"
OUT="$TARGET/android"
TEST_CONFIG_DIR="$TARGET/generated-test-resources/android/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (apt-get install android-framework-res)" >&2; exit 1; }

extract() { # zip file, destination directory
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# --- 1. AARs --------------------------------------------------------------------
unpack_aars() { # scope (main|test), class output directory
  local dir="$TARGET/aars/$1" aar name
  [ -d "$dir" ] || return 0
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "$dir/$name"
    extract "$aar" "$dir/$name"
    for jar in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack_aars main "$TARGET/classes"
unpack_aars test "$TARGET/test-classes"

# --- 2. aapt -------------------------------------------------------------------
res_args=(-S "$APP_RES")   # app first: the leftmost -S wins, the others are overlays
packages=()
for lib in "$TARGET"/aars/main/*/; do
  lib=${lib%/}
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && res_args+=(-S "$lib/res")
  # an R class is needed for each library whose code references its own R
  if [ -s "$lib/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)")
  fi
done
# the project's own modules that read the app's resources through an R of their own package
packages+=(com.fennolor.logic.sbxapplogic com.fennolor.xfial com.creatives.apps.superxfimanager)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$TEST_CONFIG_DIR"
# the manifest that aapt compiles and Robolectric reads (no library manifests merged)
sed -e "s/\${applicationId}/$APP_PACKAGE/g" "$MANIFEST" > "$OUT/AndroidManifest.xml"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# BuildConfig, as the Android Gradle plugin would generate it (debug build)
PKG_DIR="$GEN/${APP_PACKAGE//.//}"
mkdir -p "$PKG_DIR"
cat > "$PKG_DIR/BuildConfig.java" <<JAVA
package $APP_PACKAGE;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APP_PACKAGE";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${VERSION_CODE:-1};
  public static final String VERSION_NAME = "${VERSION_NAME:-1.0}";
}
JAVA

# --- 3. Robolectric ------------------------------------------------------------
cat > "$TEST_CONFIG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
