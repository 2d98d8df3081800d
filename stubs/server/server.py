#!/usr/bin/env python3
"""Stand-in for the app's servers, which cannot be reached here: the calendar API (events, day
infos, photos), the file server (books, prayer books, their PDFs and images) and the
cross-promotion (ad) server. The app's hosts are placeholders; point them at this server as an
HTTP proxy (the JVM's http.proxyHost/http.proxyPort, and https.proxyHost/https.proxyPort for
HTTPS, whose tunnels end here in TLS with the certificate in tls/, which the client must trust).
The records are kept in data/*.json and the files in files/.

Usage: python3 stubs/server/server.py [port]   (prints "port N" when it listens; 0 picks one)
"""
import json
import os
import ssl
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
COUNTS = {"impressions": {}, "clicks": {}, "app_versions": []}


def load(name):
    with open(os.path.join(HERE, "data", name), encoding="utf-8") as f:
        return json.load(f)


def newer(records, modify_time):
    """The records changed after modify_time ("yyyy-MM-dd HH:mm:ss"; empty: all)."""
    return [r for r in records if not modify_time or r["modify_time"] > modify_time]


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, content_type="application/json", status=200):
        data = body if isinstance(body, bytes) else json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_CONNECT(self):
        """An HTTPS request through the proxy: the tunnel ends here, and the requests inside it
        are served as the plain ones are."""
        self.send_response(200, "Connection established")
        self.end_headers()
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(HERE, "tls", "cert.pem"), os.path.join(HERE, "tls", "key.pem"))
        Handler(context.wrap_socket(self.connection, server_side=True), self.client_address, self.server)
        self.close_connection = True

    def do_POST(self):
        path = urlsplit(self.path).path
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True).items()}
        if path == "/event/drukpaeventlist":
            events = [e for e in load("events.json") if e.get("lang", "en") == form.get("lang", "en")]
            self.reply({"status": "1", "message": "", "data": newer(events, form.get("modify_time"))})
        elif path == "/photo/list":
            photos = [p for p in load("photos.json") if str(p["category_id"]) == form.get("categoryId")]
            self.reply({"status": "1", "message": "", "data": newer(photos, form.get("modify_time"))})
        elif path == "/sydazo/file/list":
            books = [b for b in load("books.json") if str(b["category"]) == form.get("category")]
            self.reply({"status": 1, "data": newer(books, form.get("modify_time"))})
        else:
            self.reply({"status": "0", "message": "unknown path"}, status=404)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == "/notifications/get_udid.php":
            self.reply({"udid": uuid.uuid4().hex})
        elif url.path == "/notifications/get_notifications.php":
            if "update" in query:  # the app reports an install (0) or an update (1)
                COUNTS["app_versions"].append(query)
                self.reply({"status": 1})
            else:
                self.reply(load("notifications.json"))
        elif url.path == "/notifications/handle_click.php":
            kind = "impressions" if query.get("impression") == "1" else "clicks"
            key = query.get("id", "")
            COUNTS[kind][key] = COUNTS[kind].get(key, 0) + 1
            self.reply({"status": 1})
        elif url.path == "/notifications/getCleverNETAd.php":
            self.reply({"status": 0, "ads": []})
        elif url.path == "/stats":
            self.reply(COUNTS)
        else:
            name = os.path.basename(url.path)
            path = os.path.join(HERE, "files", name)
            if name and os.path.isfile(path):
                with open(path, "rb") as f:
                    types = {".pdf": "application/pdf", ".png": "image/png"}
                    self.reply(f.read(), types.get(os.path.splitext(name)[1], "application/octet-stream"))
            else:
                self.reply(b"404 Page Not Found", "text/html", 404)

    def log_message(self, fmt, *args):
        pass


def main():
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
