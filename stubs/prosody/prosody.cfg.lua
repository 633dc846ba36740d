-- Local XMPP server the app talks to in runs and tests (stubs/prosody/start.sh fills in @DIR@ and
-- makes the certificate): loopback only, accounts in memory, in-band registration for the backend
-- replacement. localhost offers TLS, which the app requires; encryption stays optional for the
-- backend and the tests' own clients.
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
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "presence", "message", "iq", "offline" }
modules_disabled = { "s2s", "admin_socket", "http" }

VirtualHost "localhost"
    ssl = { key = "@DIR@/localhost.key"; certificate = "@DIR@/localhost.crt"; }

-- MainActivity.sendMessage writes to user@jabber.example: this server answers for that domain too.
VirtualHost "jabber.example"

-- A domain without TLS, so it offers no encryption: the tests check that the app refuses it.
VirtualHost "127.0.0.1"
    modules_disabled = { "tls" }
