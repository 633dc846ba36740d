#!/usr/bin/env bash
# Starts Debian's Prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1:5222 in the background
# (state under target/prosody) and waits until it accepts connections. Does nothing if it is up.
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=$PWD/target/prosody
port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; then exit 0; fi
if port_open; then
    echo "Port 5222 is taken by another XMPP server; stop it first (service prosody stop)." >&2
    exit 1
fi
mkdir -p "$dir"
sed "s|@DIR@|$dir|g" stubs/prosody/prosody.cfg.lua > "$dir/prosody.cfg.lua"
nohup prosody --config "$dir/prosody.cfg.lua" -F > "$dir/console.log" 2>&1 &
for _ in $(seq 50); do
    if port_open; then exit 0; fi
    sleep 0.2
done
echo "Prosody did not start, see $dir" >&2
cat "$dir/console.log" "$dir/prosody.log" >&2 || true
exit 1
