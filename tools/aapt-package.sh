#!/usr/bin/env bash
# Runs Debian's aapt (aapt1) over the app's res plus the res of every unpacked AAR:
#  - writes R.java for the app package and for every AAR package that has an R class (non-empty R.txt)
#  - packages resources, assets and the manifest into a resource APK for Robolectric.
# Usage: aapt-package.sh BASEDIR AAR_DIR GEN_DIR APK_OUT
set -euo pipefail

basedir=$1 aar_dir=$2 gen_dir=$3 apk_out=$4
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$basedir/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

pkg_of() { # package attribute of an AndroidManifest.xml
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

app_pkg=$(pkg_of "$manifest")
args=(package -f -m --auto-add-overlay
      -M "$manifest" -I "$framework"
      -J "$gen_dir" -F "$apk_out"
      -0 jpg -0 jpeg)
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")
args+=(-S "$basedir/src/main/res")

extra=()
# one folder per AAR, named groupId.artifactId-version (prependGroupId, so android.arch.core:runtime
# and android.arch.lifecycle:runtime do not collide); sorted for a stable order
while IFS= read -r m; do
  d=$(dirname "$m")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$m")
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ] && [[ " ${extra[*]-} " != *" $p "* ]]; then
      extra+=("$p")
    fi
  fi
done < <(find "$aar_dir" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | LC_ALL=C sort)

if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
fi

mkdir -p "$gen_dir" "$(dirname "$apk_out")"
echo "aapt ${args[*]}" > "$(dirname "$apk_out")/aapt-command.txt"
aapt "${args[@]}"
