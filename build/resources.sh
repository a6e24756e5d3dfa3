#!/usr/bin/env bash
# Run by Maven before compiling. Maven puts no AAR on a class path, so this unpacks the AARs that
# it copied to target/aar (target/aar-test) and puts their classes in target/classes
# (target/test-classes). Debian's aapt then compiles our manifest and resources with theirs into
# the R classes (ours and each library's package) and into target/resources.ap_, the resource
# package that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
t=target
# Attributes newer than Debian's framework: aapt cannot resolve them, so their lines are left out.
newer='lStar'
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=()
for dir in aar aar-test; do
  out=$t/classes
  [ $dir = aar-test ] && out=$t/test-classes
  for aar in $t/$dir/*.aar; do
    x=${aar%.aar}
    [ -d "$x" ] || unzip -q -o "$aar" -d "$x"
    unzip -qq -o "$x/classes.jar" -d $out -x 'META-INF/MANIFEST.MF' >/dev/null || [ $? = 11 ]
    if [ -s "$x/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)")
      if [ -d "$x/res" ]; then
        # aapt 1 knows <id name=".."/> only as <item type="id" name=".."/>.
        rm -rf "$x/res1" && cp -r "$x/res" "$x/res1"
        sed -i -e 's|<id name=|<item type="id" name=|' -E -e "/android:($newer)\b/d" "$x"/res1/values*/*.xml
        res+=(-S "$x/res1")
      fi
    fi
  done
done
# Our own resources are read as the app's, the UI library's and the messaging screen's.
extra=$(IFS=:; echo "zendesk.ui.android:zendesk.messaging.android:${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework" "${res[@]}" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
