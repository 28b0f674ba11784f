#!/usr/bin/env bash
# Starts the XMPP server for the live-room chat (Prosody, stubs/xmpp/prosody.cfg.lua) on 127.0.0.1:5222:
# makes its certificate and a truststore holding it (target/xmpp/truststore.p12, which the tests trust),
# creates an account for each seed user of the replacement server (password 123456), and stops any
# server this script started before.
set -euo pipefail
cd "$(dirname "$0")/../.."
if ! command -v prosody >/dev/null || ! command -v openssl >/dev/null; then
  apt-get update
  apt-get install -y prosody openssl
fi
export XMPP_DIR="$PWD/target/xmpp"
cfg="$PWD/stubs/xmpp/prosody.cfg.lua"
if [ -f "$XMPP_DIR/prosody.pid" ]; then kill "$(cat "$XMPP_DIR/prosody.pid")" 2>/dev/null || true; sleep 1; fi
rm -rf "$XMPP_DIR"
mkdir -p "$XMPP_DIR/data"
openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=127.0.0.1 \
  -addext "subjectAltName=IP:127.0.0.1,DNS:127.0.0.1,DNS:conference.127.0.0.1" \
  -keyout "$XMPP_DIR/xmpp.key" -out "$XMPP_DIR/xmpp.crt" 2>/dev/null
keytool -importcert -noprompt -alias xmpp -file "$XMPP_DIR/xmpp.crt" -keystore "$XMPP_DIR/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
for account in $(grep -o '"account": *"[^"]*"' stubs/server/stubserver/seed.json | sed 's/.*"\([^"]*\)"$/\1/'); do
  prosodyctl --config "$cfg" register "$account" 127.0.0.1 123456
done
prosody --config "$cfg" -D
for _ in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && { echo "XMPP server on 127.0.0.1:5222"; exit 0; }
  sleep 0.2
done
echo "XMPP server did not start, see $XMPP_DIR/prosody.log" >&2
exit 1
