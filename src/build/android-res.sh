#!/bin/sh
# Android resources and AAR classes for a plain Maven build, run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:build-classpath wrote the resolved AAR files to
# target/aars-main.txt (compile+runtime scope) and target/aars-all.txt (incl. test scope), and
# src/build/Jetify.java replaced the Support Library AARs in those lists by jetified copies.
#   1. unzips each AAR once to target/aar/<name>/
#   2. puts the AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it into
#      target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
#   3. runs Debian's aapt (Android 10) once over the app's res/ and every AAR's res/:
#      R.java for the app (package <R package>)       -> target/generated-sources/aapt,
#      compiled resources + binary manifest      -> target/resources.ap_,
#   4. writes an R.java per AAR package from the AAR's R.txt and the app's final ids (target/R.txt),
#   5. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
# usage: android-res.sh <basedir> <build dir> <framework-res.apk> <R package> <aapt> [extra R packages]
#   <R package>: Java package of the app's R class (AGP's "namespace"). The manifest's package
#   (the application id) must contain a '.', else Robolectric's PackageParser rejects the apk.
set -eu
BASE=$1; T=$2; FW=$3; NS=$4; AAPT=${5:-aapt}; EXTRA=${6:-}
GEN=$T/generated-sources/aapt
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

MAIN=$(tr ':' '\n' < "$T/aars-main.txt")
ALL=$(tr ':' '\n' < "$T/aars-all.txt")

RES_ARGS=""; LIBS=""
for aar in $ALL; do
  [ -f "$aar" ] || continue
  # name: <group's last part>-<artifactId>-<version> from the repository path (jetified copies already have it)
  case $aar in
    "$T"/*) d=$T/aar/$(basename "$aar" .aar) ;;
    *) d=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar) ;;
  esac
  if echo "$MAIN" | grep -qxF "$aar"; then main=1; CLS=$T/classes; else main=0; CLS=$T/test-classes; fi
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$CLS"; fi
    done
    touch "$d/.unpacked"
  fi
  if [ $main = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS="$RES_ARGS -S $d/res"
    LIBS="$LIBS $d"
  fi
done

# Support-Library jars (Glide 3), jetified by Jetify.java: their classes go first on the class path
for j in $(tr ':' '\n' < "$T/jars-support.txt"); do
  if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$T/classes"; fi
done

ASSETS=""; if [ -d "$BASE/src/main/assets" ]; then ASSETS="-A $BASE/src/main/assets"; fi
# app res first: with several -S the first match wins, later dirs are overlays (--auto-add-overlay
# lets them add new resources); AARs follow in Maven's resolution order
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$BASE/src/main/res" $RES_ARGS $ASSETS \
  --custom-package "$NS" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" --output-text-symbols "$T" \
  -F "$T/resources.ap_" 2> "$T/aapt.log" || { cat "$T/aapt.log" >&2; exit 1; }
{ set +x; } 2>/dev/null
cat "$T/aapt.log" >&2

# R classes of the libraries: like AGP, each holds only the library's own symbols (its R.txt), with the
# final ids from the app's R.txt. (aapt --extra-packages would write every symbol into every package:
# 86 MB of R.java for set A, which made javac take 20 s instead of 3 s.)
find "$GEN" -name R.txt.lib -delete
for d in $LIBS; do
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ "$pkg" != "$NS" ] && [ -f "$d/R.txt" ]; then
    mkdir -p "$GEN/$(echo "$pkg" | tr . /)"
    cat "$d/R.txt" >> "$GEN/$(echo "$pkg" | tr . /)/R.txt.lib"   # AARs sharing a package are merged
  fi
done
find "$GEN" -name R.txt.lib | while read -r lib; do
  pkg=$(dirname "${lib#$GEN/}" | tr / .)
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val) || seen[k]++) next
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";"; print "public final class R {"
          for (i = 1; i <= n; i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
          print "}" }' "$T/R.txt" "$lib" > "$(dirname "$lib")/R.java"
  rm -f "$lib"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$NS
PROPS
