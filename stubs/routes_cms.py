"""Stand-in for the club's CMS API (https://cms.example/api/index.php: CmsEvents getStartpage,
getCategories, getCategoryEvents; CmsNews paged by iFrom/iCount; the news images under
https://cms.example/images/) and its push notification server (https://push.example/api/warnings.php,
https://push.example/api/register.php, with a back office under /admin/). State in memory, seeded
from seed_cms.json: event dates count in days from the server's start, past events are left out,
warnings are live between their start and end hours, registrations are stored per device.
/standin/outage.php?host=...&down=1 makes that host answer 503 until called with down=0; &slow=<seconds>
makes its answers wait that long until called without it."""
import datetime
import struct
import threading
import time
import zlib

from server import route, reply, load_seed, SLOW

SEED = load_seed("seed_cms.json")
JSON = "application/json"
LOCK = threading.Lock()
START = time.time()
DOWN = set()
DEVICES = {}        # uid -> {"platform", "pushtoken"}
WARNINGS = []
DAYS = ["Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"]
COLORS = [(0x1e, 0x88, 0xe5), (0xe5, 0x39, 0x35), (0x43, 0xa0, 0x47), (0xfb, 0x8c, 0x00), (0x8e, 0x24, 0xaa)]


def at(day, hhmm):
    date = datetime.date.fromtimestamp(START) + datetime.timedelta(days=day)
    return datetime.datetime.combine(date, datetime.time(*map(int, hhmm.split(":"))))


EVENTS = [dict(e, when=at(e["day"], e["time"])) for e in SEED["events"]]
TODAY = datetime.date.fromtimestamp(START)
NEWS = []
for i in range(SEED["news_count"]):
    nid = SEED["news_count"] - i
    when = datetime.datetime.fromtimestamp(START) - datetime.timedelta(days=3 * i, hours=2)
    title = SEED["news_titles"][i % len(SEED["news_titles"])]
    # every fourth news item has no picture
    image = "" if nid % 4 == 0 else "https://cms.example/images/news-%d.png" % nid
    NEWS.append({"iDate": int(when.timestamp()), "sDateString": when.strftime("%d.%m.%Y"),
                 "sTitle": "%s (%d)" % (title, nid), "sPreview": "Meldung %d: %s." % (nid, title),
                 "sUrl": "https://www.homepage.example/news/%d" % nid, "sThumbUrl": image, "sImgUrl": image})


def seed_warnings():
    WARNINGS[:] = [dict(w, start=START + 3600 * w["hours_from"], end=START + 3600 * w["hours_until"])
                   for w in SEED["warnings"]]


seed_warnings()


def serves(host):
    """Registers the handler for host and path; it answers 503 while the host is down."""
    def register(path, handler):
        def guarded(p):
            if host in DOWN:
                return 503, "text/plain", b"service unavailable"
            with LOCK:
                return handler(p)
        route(host, path)(guarded)
    return register


def png(width, height, rgb):
    """A PNG of one colour."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def event_json(e):
    w = e["when"]
    return {"id": e["id"], "sDate": "%s., %s Uhr" % (DAYS[w.weekday()], w.strftime("%d.%m.%Y, %H:%M")),
            "sTitle": e["title"], "sDescription": e["description"], "sTicketLink": e["ticketLink"]}


def upcoming(test):
    return [event_json(e) for e in sorted(EVENTS, key=lambda e: e["when"]) if e["when"].date() >= TODAY and test(e)]


def cms(p):
    api, action = p.get("sJsonApi", ""), p.get("sAction", "")
    if p.get("page") != "cms":
        return 200, JSON, reply(-1, "unknown page", None)
    if api == "CmsEvents" and action == "getStartpage":
        return 200, JSON, reply(1, "", upcoming(lambda e: e["startpage"]))
    if api == "CmsEvents" and action == "getCategories":
        return 200, JSON, reply(1, "", [{"id": c["id"], "sTitle": c["title"]} for c in SEED["categories"]])
    if api == "CmsEvents" and action == "getCategoryEvents":
        category = p.get("iCategoryId", "")
        if not any(str(c["id"]) == category for c in SEED["categories"]):
            return 200, JSON, reply(0, "unknown category", None)
        return 200, JSON, reply(1, "", upcoming(lambda e: str(e["category"]) == category))
    if api == "CmsNews":
        try:
            first, count = int(p["iFrom"]), int(p["iCount"])
        except (KeyError, ValueError):
            return 200, JSON, reply(-1, "iFrom and iCount must be numbers", None)
        if first < 0 or not 0 < count <= 50:
            return 200, JSON, reply(-1, "iFrom or iCount out of range", None)
        return 200, JSON, reply(1, "", {"aNews": NEWS[first:first + count], "iTotal": len(NEWS)})
    return 200, JSON, reply(-1, "unknown request", None)


def warnings(p):
    now = time.time()
    live = sorted((w for w in WARNINGS if w["start"] <= now < w["end"]), key=lambda w: -w["start"])
    items = [{"id": w["id"], "date": datetime.datetime.fromtimestamp(w["start"]).strftime("%d.%m.%Y %H:%M"),
              "title": w["title"], "message": w["message"]} for w in live]
    return 200, JSON, reply(1, "", {"warnings": items, "withBanner": any(w["banner"] for w in live)})


def register(p):
    uid, platform, token = p.get("uid", ""), p.get("platform", ""), p.get("pushtoken", "").strip()
    if not uid or platform not in ("android", "ios") or not token:
        return 200, "text/plain", b"invalid registration"
    DEVICES[uid] = {"platform": platform, "pushtoken": token}
    return 200, "text/plain", b"registered"


def admin_warnings(p):
    """Back office: action=add (title, message, banner 0/1, hours) or expire (id) or reset (the seed)."""
    action = p.get("action", "")
    if action == "reset":
        seed_warnings()
        return 200, JSON, reply(1, "", None)
    if action == "expire":
        for w in WARNINGS:
            if str(w["id"]) == p.get("id"):
                w["end"] = min(w["end"], time.time())
                return 200, JSON, reply(1, "", None)
        return 200, JSON, reply(0, "unknown warning", None)
    if action == "add" and p.get("title"):
        wid = max([w["id"] for w in WARNINGS] + [0]) + 1
        now = time.time()
        WARNINGS.append({"id": wid, "title": p["title"], "message": p.get("message", ""), "banner": p.get("banner") == "1",
                         "start": now, "end": now + 3600 * float(p.get("hours") or 24)})
        return 200, JSON, reply(1, "", {"id": wid})
    return 200, JSON, reply(-1, "unknown action", None)


def devices(p):
    """Back office: the registered devices."""
    return 200, JSON, reply(1, "", DEVICES)


def outage(p):
    host = p.get("host", "")
    (DOWN.add if p.get("down") == "1" else DOWN.discard)(host)
    SLOW[host] = float(p.get("slow") or 0)
    return 200, JSON, reply(1, "", sorted(DOWN))


serves("cms.example")("/api/index.php", cms)
for item in NEWS:
    if item["sThumbUrl"]:
        n = int(item["sThumbUrl"].rsplit("-", 1)[1][:-4])
        serves("cms.example")("/images/news-%d.png" % n,
                              lambda p, rgb=COLORS[n % len(COLORS)]: (200, "image/png", png(160, 120, rgb)))
serves("push.example")("/api/warnings.php", warnings)
serves("push.example")("/api/register.php", register)
serves("push.example")("/admin/warnings.php", admin_warnings)
serves("push.example")("/admin/devices.php", devices)
route("cms.example", "/standin/outage.php")(outage)
