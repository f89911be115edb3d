#!/usr/bin/env bash
# Unpacks every *.aar in SRC_DIR into DEST_DIR/<file name without .aar>/ (one folder per artifact).
# maven-dependency-plugin cannot unpack AARs ("No such archiver: 'aar'"), so the pom only copies them.
# Usage: unpack-aars.sh SRC_DIR DEST_DIR JAR_TOOL   (JAR_TOOL: the JDK's jar; unzip is the fallback)
set -euo pipefail
src=$1 dest=$2 jar=${3:-jar}
mkdir -p "$dest"   # exists even with no AAR, for the Ant filesets that read it
[ -d "$src" ] || exit 0
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  abs=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
  d=$dest/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d"
  if [ -x "$jar" ] || command -v "$jar" >/dev/null; then
    (cd "$d" && "$jar" xf "$abs")
  else
    unzip -q -o "$abs" -d "$d"
  fi
done
