#!/usr/bin/env bash
# Starts Debian's Prosody with stubs/prosody/prosody.cfg.lua on 127.0.0.1:5222 in the background
# (state, certificate and trust store under target/prosody) and waits until it accepts connections.
# Does nothing if it is up.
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
# A self-signed certificate for localhost, and a trust store holding it for the JVM (pom.xml)
if [ ! -f "$dir/truststore.p12" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost -addext subjectAltName=DNS:localhost \
        -keyout "$dir/localhost.key" -out "$dir/localhost.crt" 2> /dev/null
    keytool -importcert -noprompt -alias localhost -file "$dir/localhost.crt" \
        -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit > /dev/null 2>&1
fi
sed "s|@DIR@|$dir|g" stubs/prosody/prosody.cfg.lua > "$dir/prosody.cfg.lua"
nohup prosody --config "$dir/prosody.cfg.lua" -F > "$dir/console.log" 2>&1 &
for _ in $(seq 50); do
    if port_open; then exit 0; fi
    sleep 0.2
done
echo "Prosody did not start, see $dir" >&2
cat "$dir/console.log" "$dir/prosody.log" >&2 || true
exit 1
