#!/bin/sh
# Maven puts no AAR on a class path. This unpacks each AAR that the dependency plugin copied to
# target/aar, puts its classes beside the app's (androidx.test's monitor beside the tests'), and
# has Debian's aapt make R for the app and each library and the resource table Robolectric reads.
set -e
T="$(pwd)/target"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES="-S src/main/res"
PKGS=""
for aar in "$T"/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    case "$(basename "$d")" in androidx.test.*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$dest" && jar xf "$j")
    done
    if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
    --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
