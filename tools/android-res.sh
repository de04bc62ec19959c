#!/usr/bin/env bash
# Android resource and AAR step of the Maven build (exec-maven-plugin, generate-sources).
#   $1  class path of jetifier-processor and ASM (the plugin's <classpath/>)
# Inputs : target/aar-in/{main,test}/*.aar, target/jar-in/java-flac-encoder-*.jar (maven-dependency-plugin)
#          src/main/AndroidManifest.xml, src/main/res, src/main/android-shim/res, src/main/jni
# Outputs: target/classes/**          classes of every main AAR, the relocated FLAC encoder
#          target/test-classes/**     classes of every test-scope AAR
#          target/generated-sources/r R.java for the app package, yuku.mp3recorder.full and the libraries
#          target/android/app.ap_     linked resources (resources.arsc, compiled res, manifest)
#          target/test-classes/com/android/tools/test_config.properties  (for Robolectric)
#          target/native/*.so         the JNI encoders (tools/native.sh)
set -euo pipefail
TOOLS_CP="$1"
BASE="$(pwd)"
T="$BASE/target"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EXTRA_R_PACKAGES="${EXTRA_R_PACKAGES:-}"   # colon separated
# the app keeps its own androidx/lifecycle/runtime/R$id.java: no generated R for that package
NO_R_PACKAGES="androidx.lifecycle.runtime"

rm -rf "$T/aar" "$T/aar-x" "$T/android" "$T/generated-sources/r" "$T/src"
mkdir -p "$T/android/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# 1. jetify (android.support.* -> androidx.*) every AAR; unchanged ones are copied
java -cp "$TOOLS_CP" "$BASE/tools/Jetify.java" \
  "$T/aar-in/main" "$T/aar/main" "$T/aar-in/test" "$T/aar/test"

# 2. unpack AARs: classes to the class path, res to aapt2
RES=()
PKGS=()
for scope in main test; do
  if [ $scope = main ]; then CLS="$T/classes"; else CLS="$T/test-classes"; fi
  for f in "$T/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    d="$T/aar-x/$n"
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$CLS"; fi
    done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$T/android/flat/$n.zip"
      RES+=(-R "$T/android/flat/$n.zip")
      if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

for CLS in "$T/classes" "$T/test-classes"; do
  rm -rf "$CLS/module-info.class" "$CLS/META-INF/MANIFEST.MF" "$CLS/META-INF/versions"
done

# 3. the FLAC encoder, relocated to the package the code imports
for j in "$T"/jar-in/java-flac-encoder-*.jar; do
  java -cp "$TOOLS_CP" "$BASE/tools/Relocate.java" "$j" "$T/classes" net/sourceforge/javaflacencoder/ javaFlacEncoder/
done

# 4. framework attributes newer than the Android 10 framework-res.apk (android:lStar, API 31)
#    are declared with their real ids in src/main/android-shim and passed as a second -I
SHIM_RES="$BASE/src/main/android-shim/res"
INCLUDES=(-I "$FW")
mkdir -p "$T/android/shim"
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$T/android/shim/AndroidManifest.xml"
aapt package -f -x -M "$T/android/shim/AndroidManifest.xml" -S "$SHIM_RES" -F "$T/android/android-shim.apk"
INCLUDES+=(-I "$T/android/android-shim.apk")

# 5. app resources, linked last so they override the libraries
aapt2 compile --dir "$BASE/src/main/res" -o "$T/android/flat/app.zip"
ALL_PKGS=$(printf '%s\n' "${PKGS[@]}" $(echo "$EXTRA_R_PACKAGES" | tr ':' ' ') | grep -vx -e "$APP_PKG" -e "$NO_R_PACKAGES" | sort -u | paste -sd: -)
aapt2 link "${INCLUDES[@]}" \
  --manifest "$MANIFEST" \
  --auto-add-overlay "${RES[@]}" -R "$T/android/flat/app.zip" \
  --java "$T/generated-sources/r" --extra-packages "$ALL_PKGS" \
  -o "$T/android/app.ap_"

# 6. tell Robolectric where the app's resources are (binary resources mode)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/app.ap_
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS

# 7. the native encoders, for the machine the build runs on
if [ -f "$BASE/tools/native.sh" ]; then bash "$BASE/tools/native.sh"; fi
echo "android-res: $(( ${#RES[@]} / 2 )) AAR res dirs linked; R classes for $APP_PKG:$ALL_PKGS"
