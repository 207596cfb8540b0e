#!/usr/bin/env bash
# Compiles the app's resources, every AAR's res and the assets into one resource
# package with Debian's aapt (v1), generates the libraries' R classes, unpacks the
# AARs' classes into the class output folder (Maven puts no AAR on a class path) and makes the content stand-in's TLS key pair.
# Usage: build-res.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1; FW=$2
cd "$(dirname "$0")"
A=$B/aar
rm -rf "$A/x" "$B/generated-sources/r" "$B/r-all" "$B/lstar"
mkdir -p "$A/x" "$B/classes" "$B/generated-sources/r" "$B/r-all" "$B/lstar/res/values"

res=(); pkgs=()
for aar in "$A"/*.aar; do
  n=$(basename "$aar" .aar); d=$A/x/$n
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$B/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$B/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 wants <item type="id" name="x"/> where aapt2 takes <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# android:lStar (API 31) is missing from Debian's framework-res (API 29): a second
# "android" package that defines only that attr.
cat > "$B/lstar/AndroidManifest.xml" <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > "$B/lstar/res/values/public.xml" <<'X'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
X
aapt package -f -x -M "$B/lstar/AndroidManifest.xml" -S "$B/lstar/res" -I "$FW" -F "$B/lstar.apk"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" -I "$B/lstar.apk" --extra-packages "$extra" \
  -J "$B/r-all" -F "$B/resources.ap_"
cp src/main/AndroidManifest.xml "$B/AndroidManifest.xml"
# the app's R is the hand-written one in src/main/java
(cd "$B/r-all" && find . -name R.java ! -path './com/talmelin/pix/flib/R.java' -exec cp --parents {} "$B/generated-sources/r/" \;)

# TLS key pair of the content stand-in (stubs/), trusted by the JVM through
# javax.net.ssl.trustStore
if [ ! -f "$B/stub.jks" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$B/stub-key.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$B/stub-key.jks" -storepass changeit -file "$B/stub.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$B/stub.cer" -keystore "$B/stub.jks" -storepass changeit >/dev/null 2>&1
fi
