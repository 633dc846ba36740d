-- Local XMPP server the app talks to in runs and tests (stubs/prosody/start.sh fills in @DIR@):
-- loopback only, no TLS, accounts in memory, in-band registration for the backend replacement.
pidfile = "@DIR@/prosody.pid"
log = { info = "@DIR@/prosody.log" }
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
storage = "memory"
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
modules_enabled = { "roster", "saslauth", "disco", "ping", "register", "presence", "message", "iq", "offline" }
modules_disabled = { "s2s", "tls", "admin_socket", "http" }

VirtualHost "localhost"

-- MainActivity.sendMessage writes to user@jabber.example: this server answers for that domain too.
VirtualHost "jabber.example"
