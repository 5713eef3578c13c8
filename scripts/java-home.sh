# Robolectric runs Android SDK 35, which needs Java 21 or newer: use the first JDK under /usr/lib/jvm,
# by name from last to first, that is of version 21 or newer.
for java in $(ls -d /usr/lib/jvm/*/bin/java 2>/dev/null | sort -V -r); do
    version=$("$java" -version 2>&1 | sed -n 's/.*version "\([0-9]*\).*/\1/p')
    if [ -n "$version" ] && [ "$version" -ge 21 ]; then
        export JAVA_HOME="${java%/bin/java}"
        break
    fi
done
