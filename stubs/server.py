#!/usr/bin/env python3
"""Stand-in server. Replaces, on this machine, the servers the app calls: the ticket servers'
app.php APIs (https://tickets.example/ticketmanager/api/, https://api.example/ticketmanager/api/,
https://tickets.example/api/), the CMS API and the push notification server. It keeps its state in
memory, seeded from the JSON files beside it, and answers over TLS on port 443. Each routes_*.py
module beside it registers the handlers of one server with @route(host, path).

Usage: server.py <certificate dir> [address]"""
import glob
import http.server
import importlib
import json
import os
import ssl
import sys
import time
import urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))
sys.modules.setdefault("server", sys.modules[__name__])


def load_seed(name):
    """The seed data in stubs/<name>."""
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)

# (host, path) -> handler(params) -> (status code, content type, body: bytes, or an object sent as JSON)
ROUTES = {}
# host -> seconds that its answers wait (set through /standin/outage.php)
SLOW = {}


def route(host, path):
    def register(handler):
        ROUTES[(host, path)] = handler
        return handler
    return register


def reply(status=1, msg="", data=None, error_code=0):
    return {"status": status, "msg": msg, "errorCode": error_code, "data": data}


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_request(self, body):
        url = urllib.parse.urlsplit(self.path)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        params.update({k: v[-1] for k, v in urllib.parse.parse_qs(body, keep_blank_values=True).items()})
        host = (self.headers.get("Host") or "").split(":")[0]
        handler = ROUTES.get((host, url.path))
        if handler is None:
            self.send(404, "text/plain", b"not found")
            return
        if not url.path.startswith("/standin/"):
            time.sleep(SLOW.get(host, 0))
        code, content_type, payload = handler(params)
        self.send(code, content_type, payload)

    def send(self, code, content_type, payload):
        if not isinstance(payload, (bytes, bytearray)):
            payload = json.dumps(payload).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        self.handle_request("")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.handle_request(self.rfile.read(length).decode("utf-8"))

    def log_message(self, fmt, *args):
        pass


def main():
    sys.path.insert(0, HERE)
    for path in sorted(glob.glob(os.path.join(HERE, "routes_*.py"))):
        importlib.import_module(os.path.basename(path)[:-3])
    certs = sys.argv[1]
    address = sys.argv[2] if len(sys.argv) > 2 else "127.0.0.1"
    server = http.server.ThreadingHTTPServer((address, 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(certs, "server.pem"), os.path.join(certs, "server.key"))
    # The handshake runs on the handler's thread, so a client that stalls in it blocks no other.
    server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    print("stand-in server on %s:443" % address, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
