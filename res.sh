# Unpacks the AARs' classes and links all res with aapt, compiling the R classes
set -e; cd target; rm -rf aar gen; mkdir -p classes gen aar; s=; p=
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar); unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && s="$s -S $d/res" && grep -rl -e '<id name=' -e '"@id/' $d/res | xargs -r sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#"@id/#"@+id/#g'
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $s \
  --extra-packages ${p#:} -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name '*.java')
