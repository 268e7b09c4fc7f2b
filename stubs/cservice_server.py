#!/usr/bin/env python3
"""Stand-in for the customer-service server that BusinessRequest calls. Usage: python3 cservice_server.py [port]
App keys, question types and FAQs come from cservice_data.json; uploads and questions stay in memory.
Answers: {"code":0,"message":"SUCCESS","data":...}, or {"code":N,"message":"..."} for an error."""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "cservice_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
TYPES = {t["id"]: t for t in DATA["types"]}
uploads = {}    # stored name -> the file's bytes
questions = []  # question N is questions[N - 1]
lock = threading.Lock()


class Error(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


def check_key(appkey):
    if appkey not in DATA["appkeys"]:
        raise Error(1001, "unknown app key")


def route(request, q, body):
    if request == "GET /init":
        check_key(q("appkey"))
        return DATA["types"]
    if request == "GET /faq":
        word = q("keyword").lower()
        return [{"id": f["id"], "title": f["title"], "type": TYPES[f["type"]]["name"]}
                for f in DATA["faqs"] if word in f["title"].lower() or word in f["answer"].lower()]
    if request == "GET /faq/detail":
        for f in DATA["faqs"]:
            if str(f["id"]) == q("id"):
                return {"id": f["id"], "title": f["title"], "answer": f["answer"]}
        raise Error(1004, "no FAQ " + q("id"))
    if request == "POST /upload":
        check_key(q("appkey"))
        name = "%d_%s" % (len(uploads) + 1, q("name"))
        uploads[name] = body
        return name
    if request == "POST /submit":
        form = parse_qs(body.decode("utf-8"), keep_blank_values=True)
        field = lambda name: form.get(name, [""])[0]
        check_key(field("appkey"))
        if not field("content").strip():
            raise Error(1002, "the question is empty")
        if field("type") not in TYPES:
            raise Error(1003, "unknown question type " + field("type"))
        for name in json.loads(field("cancelPics") or "[]"):
            uploads.pop(name, None)
        question = {"id": len(questions) + 1, "reply": None}
        for name in ("appkey", "device", "type", "content", "title", "typeName"):
            question[name] = field(name)
        for name in ("pics", "videos", "cancelPics", "extra"):
            question[name] = json.loads(field(name) or "null")
        questions.append(question)
        print("stored question " + json.dumps(question, ensure_ascii=False), flush=True)
        return {"id": question["id"]}
    if request == "GET /reply/new":
        return any(x["reply"] for x in questions if x["device"] == q("device") and x["appkey"] == q("appkey"))
    if request == "POST /reply":
        if not q("id").isdigit() or not 0 < int(q("id")) <= len(questions):
            raise Error(1005, "no question " + q("id"))
        questions[int(q("id")) - 1]["reply"] = q("text")
        return {"id": int(q("id"))}
    raise Error(404, "no such request: " + request)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            with lock:
                data = route(self.command + " " + url.path, lambda name: query.get(name, [""])[0], body)
            out = {"code": 0, "message": "SUCCESS", "data": data}
        except Error as e:
            out = {"code": e.code, "message": e.message}
        raw = json.dumps(out, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    do_POST = do_GET


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18931
    print("customer-service stand-in on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
