#!/bin/bash
# Run by Maven at generate-sources, once the dependency plugin has copied the AARs to target/aar
# and Android 14's jar to target/android.jar. Each AAR's classes go to target/classes; aapt links
# the app's res/ with theirs into target/app.apk and makes the R classes of their packages
# (the app's own R is the one in src/main/java), and Robolectric is pointed at the result.
set -e
cd target
res=() pkgs=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] || continue
  # Debian's aapt takes an id in values only as an item.
  find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  res+=(-S "$dir/res")
  pkgs+=("$(grep -om1 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
rm -rf r && mkdir r
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I android.jar -S ../src/main/res "${res[@]}" \
  -F app.apk -m -J r --custom-package "${pkgs[0]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac --release 17 -d classes $(find r -name R.java)
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.gardania.application2\n' \
  "$(realpath ../src/main/AndroidManifest.xml)" "$PWD/app.apk" > test-classes/com/android/tools/test_config.properties
