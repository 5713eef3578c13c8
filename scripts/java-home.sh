# Robolectric runs Android SDK 35, which needs Java 21 or newer: use the newest JDK under /usr/lib/jvm.
for jdk in $(ls -d /usr/lib/jvm/*/ 2>/dev/null | sort -V -r); do
    version=$("$jdk/bin/java" -version 2>&1 | sed -n 's/.*version "\([0-9]*\).*/\1/p')
    if [ -n "$version" ] && [ "$version" -ge 21 ]; then
        export JAVA_HOME="${jdk%/}"
        break
    fi
done
