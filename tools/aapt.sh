#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#  1. unzips every AAR listed (one path per ':'-separated entry, class-path order) into its own folder
#  2. compiles the app's res/ with the res/ of those AARs using Debian's aapt (v1): R.java for the
#     app package and for every library package that has resources, plus a resource apk that
#     Robolectric loads in binary resource mode (android_resource_apk in test_config.properties).
#
# usage: aapt.sh MANIFEST APP_RES MAIN_AAR_LIST MAIN_AAR_DIR TEST_AAR_LIST TEST_AAR_DIR FRAMEWORK_APK R_OUT_DIR RES_APK [EXTRA_PKGS]
#   FRAMEWORK_APK: framework resources to link against (-I), e.g. Debian's framework-res.apk (API 29)
#   EXTRA_PKGS:    ':'-separated packages that get a full copy of the app's R class (same ids)
set -euo pipefail
manifest=$1 app_res=$2 main_list=$3 main_dir=$4 test_list=$5 test_dir=$6 framework=$7 r_out=$8 res_apk=$9
extra_pkgs=${10:-}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # extract AAR DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# AAR res/ is written for aapt2; rewrite the few aapt2-only forms that aapt v1 rejects (perl is
# part of every Debian system).
aapt2_to_aapt1() { # RES_DIR
  local res=$1 macros
  # 1. <id name="x"/>  ->  <item name="x" type="id"/>
  # 2. <attr format="..." name="android:x"/> inside a styleable: aapt v1 says "already defined"
  # 3. <dimen>30%</dimen>: aapt v1 says "Fraction types not allowed"
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
      s{<id name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
      s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
      s{<dimen name="([^"]+)">([-0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # 4. "@id/x" used before any "@+id/x" (aapt2 allows it; aapt v1 says "No resource found")
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g;'
  # 5. <macro name="m">value</macro> (Material >= 1.9): inline every @macro/m, drop the definitions
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" --include='*.xml' || true)
  if [ -n "$macros" ]; then
    printf '%s\n' "$macros" > "$res/../macros.txt"
    find "$res" -name '*.xml' -print0 | MACROS="$res/../macros.txt" xargs -0 -r perl -pi -e '
        BEGIN { open my $f, "<", $ENV{MACROS} or die; while (<$f>) { $m{$1} = $2 if /<macro name="([^"]+)">([^<]*)<\/macro>/ } }
        s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;
        s{^\s*<macro name="[^"]+">[^<]*</macro>\s*\n}{};'
  fi
}

unpack_list() { # unpack_list LIST_FILE OUT_DIR
  local list=$1 out=$2 i=0 stamp=$2/.unpacked
  [ -f "$stamp" ] && [ "$stamp" -nt "$list" ] && return 0
  rm -rf "$out"; mkdir -p "$out"
  if [ -s "$list" ]; then
    local IFS=:
    for aar in $(cat "$list"); do
      [ -n "$aar" ] || continue
      i=$((i + 1))
      extract "$aar" "$out/$(printf '%03d' $i)-$(basename "$aar" .aar)"
    done
  fi
  for d in "$out"/*/; do [ -d "$d/res" ] && aapt2_to_aapt1 "$d/res"; done
  touch "$stamp"
}

unpack_list "$main_list" "$main_dir"
unpack_list "$test_list" "$test_dir"

app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)

# Skip aapt when nothing changed since the last run.
stamp=$r_out/.stamp
if [ -f "$stamp" ] && [ -f "$res_apk" ] \
   && [ -z "$(find "$manifest" "$app_res" $([ -d "$(dirname "$manifest")/assets" ] && echo "$(dirname "$manifest")/assets") "$main_dir/.unpacked" "$framework" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi

# App res first: with several -S, aapt gives the first match precedence.
res_args=(-S "$app_res")
for d in "$main_dir"/*/; do
  [ -d "$d/res" ] && res_args+=(-S "${d%/}/res")
done

extra_args=()
[ -n "$extra_pkgs" ] && extra_args=(--extra-packages "$extra_pkgs")
# the app's assets/ (beside the manifest) go into the resource apk
[ -d "$(dirname "$manifest")/assets" ] && extra_args+=(-A "$(dirname "$manifest")/assets")

rm -rf "$r_out"
mkdir -p "$r_out"
aapt package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  -J "$r_out" \
  "${extra_args[@]}" \
  --output-text-symbols "$r_out" \
  -F "$res_apk"

# R classes for the libraries, as the Android Gradle plugin makes them: for each library package,
# only the symbols its AAR lists in R.txt, with the ids aapt gave them in the app (R.txt above).
# (aapt's --extra-packages would copy every symbol into every package: 30x the code for javac.)
gen_lib_r() { # APP_R_TXT LIB_R_TXT PKG OUT_FILE
  mkdir -p "$(dirname "$4")"
  awk -v pkg="$3" -v out="$4" '
    FNR == NR {
      if ($1 == "int[]") { v = $0; sub(/^[^{]*[{]/, "", v); sub(/[}].*$/, "", v); arr[$2 " " $3] = v }
      else val[$2 " " $3] = $4
      next
    }
    seen[$2 " " $3]++ { next }
    {
      k = $2 " " $3; t = $2
      if (!(t in body)) { order[++nt] = t; body[t] = "" }
      if ($1 == "int[]") { if (k in arr) body[t] = body[t] "    public static final int[] " $3 " = {" arr[k] "};\n"; else miss++ }
      else if (k in val) body[t] = body[t] "    public static final int " $3 " = " val[k] ";\n"; else miss++
    }
    END {
      printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg > out
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]] > out
      print "}" > out
      if (miss) print "aapt.sh: " pkg ": skipped " miss " R.txt symbols that no resource defines (left from older dependency versions)" > "/dev/stderr"
    }' "$1" "$2"
}

declare -A lib_txt=()
for d in "$main_dir"/*/; do
  d=${d%/}
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && lib_txt[$p]+="$d/R.txt "
done
for p in "${!lib_txt[@]}"; do
  # shellcheck disable=SC2086
  cat ${lib_txt[$p]} > "$r_out/lib-R.txt"
  gen_lib_r "$r_out/R.txt" "$r_out/lib-R.txt" "$p" "$r_out/${p//.//}/R.java"
done
rm -f "$r_out/lib-R.txt"
mv "$r_out/R.txt" "$(dirname "$res_apk")/R.txt"
touch "$stamp"
echo "aapt: R.java for $app_pkg${extra_pkgs:+ (+ copies for $extra_pkgs)} and ${#lib_txt[@]} library packages -> $res_apk, linked against $framework"
