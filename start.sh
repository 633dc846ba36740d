#!/usr/bin/env bash
# Starts Prosody (stubs/prosody) and the app under Robolectric with the backend replacement beside
# it, and writes what the app's screen shows to target/screen.txt and target/screen.png.
#   ./start.sh [drawer item] [shop code] [menu item]    e.g. ./start.sh nav_towary SKLEP-0001 menu_import
set -euo pipefail
cd "$(dirname "$0")"
stubs/prosody/start.sh
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Ditem="${1:-}" -Dshop="${2:-}" -Dmenu="${3:-}"
cat target/screen.txt
