#!/usr/bin/env python3
"""Stand-in for the app's data server, which can't be had here: a static file server over this
folder, so that the sample catalog in data/ appears under http://127.0.0.1:PORT/data/.
Python's http.server does the work; it sends Content-Length and Last-Modified, which the app's
DownloadHelper reads. Start: python3 stubs/data-server/serve.py [PORT]   (default 8000)
"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
handler = functools.partial(http.server.SimpleHTTPRequestHandler,
                            directory=os.path.dirname(os.path.abspath(__file__)))
print(f"serving the sample catalog at http://127.0.0.1:{port}/data/", flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
