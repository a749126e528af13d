#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class path, their res into
# the one aapt run) and makes R for the app, rubikstudio.library and androidx.media.
set -e
framework="$1"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=rubikstudio.library:androidx.media
unpack() {  # $1: folder of AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=$t/unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j" && rm -rf META-INF)
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$pkgs"
