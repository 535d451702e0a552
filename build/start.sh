#!/bin/bash
# Starts the app: the stand-in server from stubs/, then the manifest's launcher activity under
# Robolectric; prints the texts on screen and writes target/start.png.
cd "$(dirname "$0")/.." && mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false 2>&1 | grep -v '^\[Robolectric\] WARN\|^+ \|aapt package\|^Certificate'
