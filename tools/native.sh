#!/bin/sh
# Builds the app's JNI libraries for the machine this runs on (x86_64 or aarch64 Linux), so that
# ReLinker's first step, System.loadLibrary(name), finds them on java.library.path:
#   liblamelib.so        src/main/jni/lamelib.c        linked with -lmp3lame
#   libvorbis-stream.so  src/main/jni/vorbis-stream.c  linked with -lvorbisenc -lvorbis -logg
#   libogg.so, libvorbis.so  the system libogg.so.0 / libvorbis.so.0 under the names the Java
#                            side loads (symlinks; a tiny shim linked to the library otherwise)
# Needs gcc, a JDK and Debian's libmp3lame-dev libvorbis-dev libogg-dev.
# Usage: tools/native.sh [OUT_DIR]   (default: target/native, relative to the project root)
set -eu

ROOT=$(cd "$(dirname "$0")/.." && pwd)
OUT=${1:-$ROOT/target/native}
SRC=$ROOT/src/main/jni
CC=${CC:-gcc}

if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
	echo "native.sh: no jni.h under JAVA_HOME=$JAVA_HOME" >&2
	exit 1
fi
for h in lame/lame.h vorbis/vorbisenc.h ogg/ogg.h; do
	if ! echo "#include <$h>" | "$CC" -E -x c - >/dev/null 2>&1; then
		echo "native.sh: missing $h; install: apt-get install -y libmp3lame-dev libvorbis-dev libogg-dev" >&2
		exit 1
	fi
done

mkdir -p "$OUT"
CFLAGS="-O2 -Wall -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux"

"$CC" $CFLAGS -o "$OUT/liblamelib.so" "$SRC/lamelib.c" -lmp3lame
"$CC" $CFLAGS -o "$OUT/libvorbis-stream.so" "$SRC/vorbis-stream.c" -lvorbisenc -lvorbis -logg

# libogg.so and libvorbis.so: the system libraries themselves, found where the compiler finds them.
for lib in ogg vorbis; do
	rm -f "$OUT/lib$lib.so"
	real=$("$CC" -print-file-name="lib$lib.so")
	if [ -e "$real" ] && [ "$real" != "lib$lib.so" ]; then
		ln -s "$(readlink -f "$real")" "$OUT/lib$lib.so"
	else
		echo "" | "$CC" -shared -fPIC -x c -o "$OUT/lib$lib.so" - -Wl,--no-as-needed -l$lib
	fi
done

echo "native.sh: built in $OUT:"
ls -l "$OUT"
