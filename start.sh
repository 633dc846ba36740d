#!/usr/bin/env bash
# Starts the app under Robolectric and writes what its screen shows to target/screen.txt and
# target/screen.png. Optional argument: the drawer item to open, e.g. ./start.sh nav_monitor
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Ditem="${1:-}"
cat target/screen.txt
