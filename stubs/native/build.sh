#!/bin/bash
# Builds the kalimba-native stand-in (kalimba_native.c) for this machine into target/native.
# usage: build.sh JAVA_HOME OUTPUT_DIR
set -e
inc="$1/include"
mkdir -p "$2"
gcc -shared -fPIC -O2 -I"$inc" -I"$inc/linux" -o "$2/libkalimba-native.so" "$(dirname "$0")/kalimba_native.c" -lm
