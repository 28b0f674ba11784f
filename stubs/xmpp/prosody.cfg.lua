-- XMPP server for the live-room chat (com.evberio.message): Prosody on 127.0.0.1:5222, domain 127.0.0.1
-- (the host of the app's server-URL setting), rooms on conference.127.0.0.1, TLS required.
-- stubs/xmpp/start.sh starts it with XMPP_DIR set to target/xmpp (certificate, accounts, log).
local dir = ENV_XMPP_DIR

run_as_root = true
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "saslauth", "tls", "disco", "roster", "ping", "posix" }
modules_disabled = { "s2s" }
c2s_require_encryption = true
authentication = "internal_hashed"
certificates = dir
ssl = { certificate = dir .. "/xmpp.crt", key = dir .. "/xmpp.key" }

VirtualHost "127.0.0.1"

Component "conference.127.0.0.1" "muc"
    muc_room_locking = false
