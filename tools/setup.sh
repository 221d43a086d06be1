#!/usr/bin/env bash
# Installs what the build needs beside Maven and a JDK: Debian's aapt and the API 29 framework
# resources it compiles against.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res
fi
