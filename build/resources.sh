#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes where javac and surefire see them
# (target/classes), and makes R and the resource apk with Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
target=target
aars=$target/aars
res=$target/aar-res
mkdir -p "$target/classes" "$target/generated-sources/r" "$res"
packages=()
resdirs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name=…/> in values, format= on android: attrs in declare-styleable
      # and @id/x used before @+id/x: patch a copy.
      rm -rf "$res/$name"; cp -r "$dir/res" "$res/$name"
      find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/>]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[^>]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[^/>]*format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$res/$name" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
  [ -d "$res/$name" ] && resdirs+=(-S "$res/$name")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
base=$(pwd)
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.story.storymaker
PROPS
