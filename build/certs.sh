#!/bin/bash
# Makes the stand-in server's TLS certificate (one SAN for each host in the hosts file) and a
# trust store holding it, for the tests and the start command; writes the hosts file with the
# server's loopback address. Usage: certs.sh <hosts> <outdir> <address>
set -euo pipefail
HOSTS=$1
OUT=$2
mkdir -p "$OUT"
sed "s/^127\.0\.0\.1 /$3 /" "$HOSTS" > "$OUT/hosts"
[ "$OUT/server.pem" -nt "$HOSTS" ] && [ -f "$OUT/truststore.p12" ] && exit 0
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i }' "$HOSTS")
rm -f "$OUT/truststore.p12"
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stand-in server" \
  -addext "subjectAltName=$SAN" -keyout "$OUT/server.key" -out "$OUT/server.pem" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$OUT/server.pem" \
  -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
