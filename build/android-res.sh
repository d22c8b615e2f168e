#!/usr/bin/env bash
# Android resources for a Maven build, run by exec-maven-plugin in generate-sources
# (environment set in pom.xml). Needs Debian's aapt and android-framework-res.
#  1. explodes every AAR that dependency:build-classpath listed (Maven's order) into
#     target/aars/NNN-name/ and unzips its classes.jar (+ libs/*.jar) into target/classes
#     (test-scope AARs: target/test-classes), where javac, kotlinc and surefire all look
#     (classes naming support-library classes, android.support.*, get the AndroidX names:
#     build/Jetify.java, what AGP's Jetifier does)
#  2. aapt (v1): app res + every AAR's res -> app R.java (all symbols, final ids) and a
#     binary resource apk target/resources.ap_; then one R.java per library package with
#     the symbols of that library's R.txt and the app's ids (what AGP does)
#  3. writes com/android/tools/test_config.properties (android_resource_apk=...) into
#     target/test-classes for Robolectric
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
AARS=$BUILD_DIR/aars
GEN=$BUILD_DIR/generated-sources/r
RTXT=$BUILD_DIR/r-txt
APK=$BUILD_DIR/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# start from empty class folders: they receive the AARs' classes, which must not outlive
# a version change (kotlinc and javac recompile everything anyway, R.java being regenerated)
rm -rf "$AARS" "$GEN" "$RTXT" "$CLASSES_DIR" "$TEST_CLASSES_DIR"
mkdir -p "$AARS" "$GEN" "$RTXT/libs" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

# aapt (v1) rejects some things aapt2 accepts in AAR resources; rewrite them:
#  <id name="x"/>                                 -> <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/>   -> <attr name="android:alpha"/>  (re-declared framework attr)
#  <dimen name="x">30%</dimen>                    -> <item name="x" type="dimen" format="fraction">30%</item>
#  "@id/x" used in a layout before its "@+id/x"   -> "@+id/x"
fixup_res() {
  find "$1" -mindepth 2 -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -mindepth 2 -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

# aapt2 <macro name="m">value</macro> + "@macro/m" (Material >= 1.9): inline the values
expand_macros() {
  local script
  grep -rqs '<macro ' "$1" || return 0
  script=$(mktemp)
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" | awk '{
      match($0, /name="[^"]+"/); n = substr($0, RSTART + 6, RLENGTH - 7)
      v = $0; sub(/^<macro name="[^"]+">/, "", v); sub(/<\/macro>$/, "", v)
      gsub(/[\\&|]/, "\\\\&", v)
      printf "s|@macro/%s([\"<])|%s\\1|g\n", n, v
    }' > "$script"
  find "$1" -name '*.xml' -print0 | xargs -0 -r sed -i -E -f "$script" -f "$script" -e 's#<macro name="[^"]+">[^<]*</macro>##g'
  rm -f "$script"
}

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

res_args=(-S "$BASEDIR/src/main/res")   # first -S wins: app, then libraries in Maven order
n=0
explode() { # $1 = list written by build-classpath, $2 = where classes go, $3 = main|test
  local list=$1 dest=$2 kind=$3 aar d pkg
  [ -s "$list" ] || return 0
  mapfile -t aar_files < <(tr ':' '\n' < "$list")   # no trailing newline in that file
  for aar in "${aar_files[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    d=$AARS/$(printf '%03d' $n)-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; jetify_args+=("$dest" "$jar"); fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$d/res" ]; then
      fixup_res "$d/res"
      expand_macros "$d/res"
      res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then   # library code reads its own R class
      pkg=$(manifest_package "$d/AndroidManifest.xml")
      cat "$d/R.txt" >> "$RTXT/libs/$pkg"
    fi
  done
}
jetify_args=()
explode "$BUILD_DIR/aar/main.txt" "$CLASSES_DIR" main
explode "$BUILD_DIR/aar/test.txt" "$TEST_CLASSES_DIR" test
# pre-AndroidX AARs (android.support.* classes; e.g. io.github.scwang90:refresh-layout-kernel
# 2.x): rewrite their classes to AndroidX names, as AGP's Jetifier does (build/Jetify.java)
if [ ${#jetify_args[@]} -gt 0 ]; then
  java "$(dirname "${BASH_SOURCE[0]}")/Jetify.java" "${jetify_args[@]}" > "$BUILD_DIR/jetify.txt"
  grep -v '^jetify: 0 ' "$BUILD_DIR/jetify.txt" || true
fi

include_args=(-I "$FRAMEWORK_RES")
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

# the splash screens read their resources through a second R package
aapt_cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors --extra-packages com.garrilix.splash
  -M "$MANIFEST" "${include_args[@]}" "${res_args[@]}" "${assets[@]}"
  -J "$GEN" --output-text-symbols "$RTXT" -F "$APK")
printf '%q ' "${aapt_cmd[@]}" > "$BUILD_DIR/aapt-command.txt"
quiet='^ResourceType W |^warning: Package not found for resource #0101'
if ! "${aapt_cmd[@]}" 2> "$BUILD_DIR/aapt-stderr.txt"; then
  grep -Ev "$quiet" "$BUILD_DIR/aapt-stderr.txt" >&2
  echo "aapt failed; command in $BUILD_DIR/aapt-command.txt" >&2
  exit 1
fi
grep -Ev "$quiet" "$BUILD_DIR/aapt-stderr.txt" >&2 || true

# library R classes: the library's symbols, the app's final ids
app_pkg=$(manifest_package "$MANIFEST")
libs=0
for f in "$RTXT"/libs/*; do
  [ -f "$f" ] || continue
  pkg=$(basename "$f")
  [ "$pkg" = "$app_pkg" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  sort -u "$f" | awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    {
      k = $2 " " $3
      if (!(k in id)) next                      # not linked (e.g. only in a dropped -v31 folder)
      if (!($2 in body)) order[++nt] = $2
      body[$2] = body[$2] "    public static " ($1 == "int[]" ? "int[] " : "int ") $3 " = " id[k] ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
      print "}"
    }' "$RTXT/R.txt" - > "$GEN/${pkg//.//}/R.java"
  libs=$((libs + 1))
done

cfg=$TEST_CLASSES_DIR/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$app_pkg
EOF
echo "android-res: $n AARs, R for $app_pkg + $libs library packages, ${include_args[*]}, $APK"
