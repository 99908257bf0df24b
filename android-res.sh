#!/bin/bash
# Android resource/AAR step of the Maven build (no Android SDK, no Gradle). The pom runs it in
# generate-sources, after maven-dependency-plugin copied the AARs to target/aars (main) and
# target/aars-test (test only). Needs Debian's aapt, unzip and perl. Framework resources to link against:
# ANDROID_FRAMEWORK_APK (+ its API level in ANDROID_FRAMEWORK_API); default Debian's android-framework-res (API 29).
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. makes the AARs' res/ digestible for aapt 1 (a copy under target/aar/)
#  3. aapt: R.java for the app (+ thin R for every AAR package) -> target/generated-sources/r,
#     compiled resources + binary manifest -> target/app.ap_
#  4. writes com/android/tools/test_config.properties so Robolectric loads target/app.ap_
set -euo pipefail
base=$(cd "${1:-.}" && pwd); t=$base/target; app=$base/src/main
# framework to link against and its API level (Debian's framework-res.apk is Android 10 = API 29)
FW=${ANDROID_FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}; FW_API=${ANDROID_FRAMEWORK_API:-29}
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  echo "android-res.sh: needs aapt, unzip and $FW (apt-get install -y aapt unzip [android-framework-res])" >&2; exit 1
fi
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar/ids/values $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

S=(); RES=(); PKGS=()
for f in $t/aars/*.aar $t/aars-test/*.aar; do
  [ -e "$f" ] || continue
  d=$t/aar/$(basename $f .aar)
  unzip -q -o $f -d $d
  case $f in */aars-test/*) cls=$t/test-classes; test=1 ;;
    *) cls=$t/classes; test=; PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)) ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d $cls; fi
  done
  rm -f $cls/META-INF/MANIFEST.MF
  if [ -n "$test" ] || [ ! -d $d/res ] || [ -z "$(ls -A $d/res)" ]; then continue; fi
  # aapt cannot link what the framework lacks: drop qualifier folders newer than it (values-v31 ...)
  for q in $d/res/*-v[0-9]*; do
    if [ -d "$q" ] && [ "${q##*-v}" -gt "$FW_API" ]; then rm -rf "$q"; fi
  done
  # aapt2-only syntax -> aapt 1 syntax
  find $d/res -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # <macro> (aapt2 only, material >= 1.8): replace every @macro/x by its value, drop the definitions
  if grep -qs '<macro ' $d/res/values/values.xml; then
    grep -rl '@macro/\|<macro ' $d/res | xargs perl -0pi -e '
      BEGIN { open my $v, "<", $ARGV[0]; local $/; my $x = <$v>;
              %m = $x =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
      for my $n (1 .. 3) { s/\@macro\/([A-Za-z0-9_.]+)/$m{$1} \/\/ $&/ge } s/^\s*<macro name=.*\n//mg' $d/res/values/values.xml
  fi
  S+=(-S $d/res); RES+=($d/res)
done

# aapt 1 wants an id defined before it is referenced (forward @id/x in layouts, ids in public.xml)
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' $app/res "${RES[@]}" | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'; } > $t/aar/ids/values/ids.xml

python3 $base/tools/public-xml.py $base
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $app/AndroidManifest.xml | head -1)
ASSETS=(); [ -d $app/assets ] && ASSETS=(-A $app/assets)
aapt package -f -m --auto-add-overlay -M $app/AndroidManifest.xml -S $app/res "${S[@]}" -S $t/aar/ids \
  "${ASSETS[@]}" -I $FW -J $t/generated-sources/r -F $t/app.ap_

# Each AAR's code reads <its package>.R$<type>.<name>. Instead of ~90 full copies of R (javac: +12 s),
# give every AAR package an R whose nested classes extend the app's: the JVM finds inherited static fields.
appR=$t/generated-sources/r/${pkg//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' $appR
types=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' $appR)
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$pkg" ] && continue
  mkdir -p $t/generated-sources/r/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends $pkg.R.$ty {}"; done
    echo "}"; } > $t/generated-sources/r/${p//.//}/R.java
done

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$app/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=$pkg
EOF
echo "android-res.sh: linked app + ${#RES[@]} AAR res folders into $t/app.ap_; R classes: $(find $t/generated-sources/r -name R.java | wc -l)"
