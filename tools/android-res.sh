#!/usr/bin/env bash
# Android glue that Maven has no plugin for. Run by exec-maven-plugin in the generate-sources phase,
# from the project's base directory, after maven-dependency-plugin copied every AAR to target/aar/.
#
# Out:
#   target/classes/                    classes.jar (and libs/*.jar) of every AAR, so javac, kotlinc and
#                                      surefire find them (Maven never puts an .aar on a class path)
#   target/generated-sources/r/        R.java for the app package and for every library package
#   target/resources.ap_               compiled resources (resources.arsc + binary XML) for Robolectric
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where those are
set -euo pipefail

FW=/usr/share/android-framework-res/framework-res.apk   # API 29 framework, from Debian's android-framework-res
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-res.sh: aapt or $FW missing - run tools/setup.sh first" >&2
  exit 1
fi

BASE=$(pwd)
T=${1:-target}
X=$T/aar-exploded
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=()   # -S <dir> for every library that has resources
PKGS=()       # every library package that has an R class (non-empty R.txt)
for aar in "$T"/aar/*.aar; do
  d="$X/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"

  # 1. classes
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done

  # 2. resources. AARs carry values merged by aapt2; aapt v1 needs three rewrites:
  #    <id name="x"/>                      -> <item type="id" name="x"/>   (v1 knows no <id> tag)
  #    <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>
  #                                        (v1: "Attribute android:alpha has already been defined")
  #    "@id/x" in layouts etc.             -> "@+id/x"  (aapt2 allows forward references to ids, v1 not)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

# The app's res comes first: with several -S, aapt takes the first match (left to right).
# --auto-add-overlay lets the library dirs add resources the app does not define.
# --extra-packages writes the same R (same ids) once more for each library package.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
EOF

echo "android-res.sh: $(ls "$T"/aar/*.aar | wc -l) AARs, ${#PKGS[@]} library R packages, $(find "$GEN" -name R.java | wc -l) R.java"
# copy-dependencies never deletes: drop the copies so that an AAR left from an older version
# cannot come back in the next build (the next build copies them again, ~7 MB).
rm -rf "$T/aar"
