"""Stand-in for the ticket manager's server: its app.php API at https://tickets.example/ticketmanager/api/,
https://api.example/ticketmanager/api/ and https://tickets.example/api/ (APIs Login, TicketCheck,
Statistics, Events, Customer, AppUser, MyAppTicket), its start page and the events' ticket images.
State in memory, seeded from seed_tickets.json: passwords are checked, scans recorded, statistics
counted from the scans.
Answers {status, msg, errorCode, data}: 1 done, 0 refused (msg tells why), -1 a missing or
unreadable parameter or an unknown action. getUserQrCode answers the Base64 text of a PNG of the
user's QR login code, made by Debian's qrencode."""
import base64
import datetime
import secrets
import subprocess
import threading
import time
import urllib.parse

from routes_cms import png
from server import route, reply, load_seed

SEED = load_seed("seed_tickets.json")
PERMISSIONS = SEED["permissions"]
LOCK = threading.Lock()
JSON = "application/json"
COLORS = ["#1e88e5", "#e53935", "#43a047", "#fb8c00", "#8e24aa", "#00897b"]


def at(day, hhmm):
    """Unix time of a local time of day, `day` days from today."""
    date = datetime.date.today() + datetime.timedelta(days=day)
    return int(datetime.datetime.combine(date, datetime.time(*map(int, hhmm.split(":")))).timestamp())


CUSTOMERS = {c["id"]: c for c in SEED["customers"]}
USERS = {u["id"]: dict(u) for u in SEED["users"]}
EVENTS = {e["id"]: dict(e, dateStart=at(e["day"], e["start"]), dateEnd=at(e["day"], e["end"])) for e in SEED["events"]}
TICKETS = {}
SESSIONS = {}       # uniqid -> uid
RESETS = []         # user names a password reset was asked for
REGISTERED = {}     # ticket id -> number of wallets holding it
ACTIONS = {}


class Fail(Exception):
    def __init__(self, status, msg, code):
        super().__init__(msg)
        self.status, self.msg, self.code = status, msg, code


def scan(ticket, mode, uid, date):
    """Records a scan of the ticket with the result it gets, and returns that result."""
    last = last_mode(ticket)
    if ticket.get("blocked"):
        text = "Ticket gesperrt" + (": " + ticket["blockMessage"] if ticket.get("blockMessage") else "")
    elif mode == 1 and last == 1:
        text = "Ticket bereits eingecheckt"
    elif mode == 2 and last != 1:
        text = "Ticket nicht eingecheckt"
    else:
        text = "Eingecheckt" if mode == 1 else "Ausgecheckt"
    success = text in ("Eingecheckt", "Ausgecheckt")
    ticket["history"].append({"mode": mode, "uid": uid, "date": min(date, int(time.time())),
                              "success": success, "statusText": text})
    return success, text


def last_mode(ticket):
    """Mode of the ticket's last successful scan, 0 if none."""
    return next((e["mode"] for e in reversed(ticket["history"]) if e["success"]), 0)


for seed in SEED["tickets"]:
    t = dict(seed, blocked=False, history=[])
    TICKETS[t["id"]] = t
    for entry in seed.get("history", []):
        scan(t, entry["mode"], entry["uid"], at(entry["day"], entry["time"]))
    t["blocked"], t["blockMessage"] = seed.get("blocked", False), seed.get("blockMessage", "")


def action(api, name):
    def register(handler):
        ACTIONS[(api, name)] = handler
        return handler
    return register


def need(p, *names):
    """The parameters' values; a missing or empty one (PHP's empty(): "" or "0") is an error."""
    values = [p.get(n, "") for n in names]
    if any(v in ("", "0") for v in values):
        raise Fail(-1, "Fehlender Parameter", "MISSING_PARAMETER")
    return values[0] if len(values) == 1 else values


def granted(user):
    return PERMISSIONS if user["level"] in (2, 99) else user["permissions"]


def staff(p, permission=None):
    """The calling user (uid, cid), enabled, of that customer, holding the permission."""
    uid, cid = need(p, "uid", "cid")
    user = USERS.get(int(uid))
    if user is None or not user["enabled"]:
        raise Fail(0, "Der Benutzer ist unbekannt oder gesperrt.", "USER_UNKNOWN")
    if user["cid"] != int(cid) and user["level"] != 99:
        raise Fail(0, "Kein Zugriff auf diesen Kunden.", "WRONG_CUSTOMER")
    if permission and permission not in granted(user):
        raise Fail(0, "Sie haben keine Berechtigung für diese Aktion.", "NO_PERMISSION")
    return user


def event_of(p):
    event = EVENTS.get(int(need(p, "eid")))
    if event is None or event["cid"] != int(p["cid"]):
        raise Fail(0, "Die Veranstaltung wurde nicht gefunden.", "EVENT_NOT_FOUND")
    return event


def ticket_of(cid, number=None, tid=None):
    for t in TICKETS.values():
        if EVENTS[t["eid"]]["cid"] == int(cid) and (number is None or t["ticketNo"] == number) \
                and (tid is None or t["id"] == int(tid)):
            return t
    raise Fail(0, "Das Ticket wurde nicht gefunden.", "TICKET_NOT_FOUND")


def app_php(p):
    handler = ACTIONS.get((p.get("api", ""), p.get("action", "")))
    with LOCK:
        try:
            if handler is None:
                raise Fail(-1, "Unbekannte Anfrage", "UNKNOWN_ACTION")
            result = handler(p)
        except Fail as f:
            return 200, JSON, reply(f.status, f.msg, None, f.code)
        except ValueError:
            return 200, JSON, reply(-1, "Ungültiger Parameter", None, "INVALID_PARAMETER")
    if isinstance(result, bytes):
        return 200, "text/plain", result
    data, msg = result if isinstance(result, tuple) else (result, "")
    return 200, JSON, reply(1, msg, data)


for host, path in (("tickets.example", "/ticketmanager/api/app.php"), ("api.example", "/ticketmanager/api/app.php"),
                   ("tickets.example", "/api/app.php")):
    route(host, path)(app_php)


@route("tickets.example", "/")
def start_page(p):
    return 200, "text/html", "<html><body><h1>Ticketmanager</h1></body></html>".encode()


# the events' ticket images
for e in EVENTS.values():
    if e.get("ticketImage"):
        url = urllib.parse.urlsplit(e["ticketImage"])
        route(url.hostname, url.path)(
            lambda p, rgb=bytes.fromhex(COLORS[e["id"] % len(COLORS)][1:]): (200, "image/png", png(320, 120, rgb)))


# Login

def login(user, p):
    if not user["enabled"]:
        raise Fail(0, "Der Benutzer ist gesperrt.", "USER_DISABLED")
    cid = int(p.get("cid") or 0)
    if cid and cid != user["cid"] and user["level"] != 99:
        raise Fail(0, "Der Benutzer gehört nicht zu diesem Kunden.", "WRONG_CUSTOMER")
    SESSIONS[p["uniqid"]] = user["id"]
    return user, cid or user["cid"]


@action("Login", "tryLogin")
def try_login(p):
    name, password, _ = need(p, "u", "p", "uniqid")
    user = next((u for u in USERS.values() if u["username"].lower() == name.lower()), None)
    if user is None or user["password"] != password:
        raise Fail(0, "Benutzername oder Passwort ist falsch.", "LOGIN_FAILED")
    user, cid = login(user, p)
    return {"uid": user["id"], "cid": cid}


@action("Login", "tryLoginQr")
def try_login_qr(p):
    code, _ = need(p, "qrData", "uniqid")
    user = next((u for u in USERS.values() if u["qrCode"] == code.strip()), None)
    if user is None:
        raise Fail(0, "Der QR-Code ist ungültig.", "QR_INVALID")
    user, cid = login(user, p)
    return {"uid": user["id"], "cid": cid}


@action("Login", "tryLoginUserId")
def try_login_user_id(p):
    need(p, "uniqid")
    user, cid = login(staff(p), p)
    return {"uid": user["id"], "cid": cid, "level": user["level"], "customerName": CUSTOMERS[cid]["name"],
            "forceNewCustomerId": False, "canAppUserChangeOwnData": user["canChangeOwnData"]}


@action("Login", "tryResetPassword")
def try_reset_password(p):
    name = need(p, "u")
    user = next((u for u in USERS.values() if u["username"].lower() == name.lower()), None)
    if user is None:
        raise Fail(0, "Der Benutzer wurde nicht gefunden.", "USER_NOT_FOUND")
    RESETS.append(user["username"])
    return None, "Eine E-Mail zum Zurücksetzen des Passworts wurde gesendet."


@action("Login", "getPermissions")
def get_permissions(p):
    user = staff(p)
    return {"permissions": {name: True for name in granted(user)}, "level": user["level"], "userNameText": user["name"]}


@action("Login", "logout")
def logout(p):
    user = staff(p)
    if SESSIONS.get(need(p, "uniqid")) != user["id"]:
        raise Fail(0, "Der Benutzer ist nicht angemeldet.", "NOT_LOGGED_IN")
    del SESSIONS[p["uniqid"]]
    return None, "Abgemeldet"


# Events, customers

@action("Events", "getEventList")
def get_event_list(p):
    staff(p)
    events = sorted((e for e in EVENTS.values() if e["cid"] == int(p["cid"])), key=lambda e: e["dateStart"])
    return [{"id": e["id"], "title": e["title"], "location": e["location"], "dateStart": e["dateStart"],
             "dateEnd": e["dateEnd"], "ticketImage": e.get("ticketImage", "")} for e in events]


@action("Customer", "getCustomerList")
def get_customer_list(p):
    return list(CUSTOMERS.values())


# Ticket check and management

@action("TicketCheck", "checkTicket")
def check_ticket(p):
    user = staff(p, "ticketscan")
    event = event_of(p)
    number, mode = need(p, "tno", "mode")
    if mode not in ("1", "2"):
        raise ValueError(mode)
    try:
        ticket = ticket_of(p["cid"], number)
    except Fail:
        return {"success": False, "statusText": "Ticket unbekannt", "ticketNo": number}
    if ticket["eid"] != event["id"]:
        success, text = False, "Ticket gilt für eine andere Veranstaltung"
    else:
        success, text = scan(ticket, int(mode), user["id"], int(time.time()))
    return {"success": success, "statusText": text, "ticketId": ticket["id"], "ticketNo": ticket["ticketNo"],
            "serialNo": ticket["serialNo"], "ticketName": ticket["title"], "ticketInfo": ticket["info"],
            "customerName": ticket["customerName"]}


@action("TicketCheck", "getTicketHistory")
def get_ticket_history(p):
    staff(p)
    t = ticket_of(p["cid"], need(p, "tno"))
    history = [{"statusColor": "green" if e["success"] else "red", "mode": e["mode"], "checkUserId": e["uid"],
                "checkUserName": USERS[e["uid"]]["name"], "checkUserLoginName": USERS[e["uid"]]["username"],
                "date": e["date"], "statusText": e["statusText"]} for e in reversed(t["history"])]
    return {"ticketId": t["id"], "ticketNo": t["ticketNo"], "serialNo": t["serialNo"], "ticketTitle": t["title"],
            "ticketInfo": t["info"], "customerName": t["customerName"], "ticketReference": t["reference"],
            "blocked": t["blocked"], "blockMessage": t["blockMessage"], "lastCheckMode": last_mode(t), "history": history}


@action("TicketCheck", "getTicketList")
def get_ticket_list(p):
    staff(p, "ticketmanagement")
    event = event_of(p)
    lists = {"active": [], "inactive": []}
    for t in TICKETS.values():
        if t["eid"] == event["id"]:
            lists["inactive" if t["blocked"] else "active"].append(
                {"id": t["id"], "ticketNo": t["ticketNo"], "serialNo": t["serialNo"], "title": t["title"],
                 "customerName": t["customerName"], "reference": t["reference"], "note": t["blockMessage"],
                 "lastScan": t["history"][-1]["date"] if t["history"] else 0, "status": last_mode(t)})
    return lists


@action("TicketCheck", "unlockTicket")
def unlock_ticket(p):
    staff(p, "ticketmanagement")
    t = ticket_of(p["cid"], tid=need(p, "tid"))
    if not t["blocked"]:
        raise Fail(0, "Das Ticket ist nicht gesperrt.", "NOT_BLOCKED")
    t["blocked"], t["blockMessage"] = False, ""
    return None, "Das Ticket wurde entsperrt."


@action("TicketCheck", "bookTicket")
def book_ticket(p):
    staff(p, "ticketmanagement")
    t = ticket_of(p["cid"], tid=need(p, "tid"))
    if t["blocked"]:
        raise Fail(0, "Das Ticket ist bereits gesperrt.", "ALREADY_BLOCKED")
    t["blocked"], t["blockMessage"] = True, p.get("message", "")
    return None, "Das Ticket wurde gebucht."


@action("TicketCheck", "bookReference")
def book_reference(p):
    staff(p, "ticketmanagement")
    event = event_of(p)
    reference = need(p, "reference")
    tickets = [t for t in TICKETS.values() if t["eid"] == event["id"] and t["reference"] == reference and not t["blocked"]]
    if not tickets:
        raise Fail(0, "Es gibt keine offenen Tickets mit dieser Referenz.", "REFERENCE_NOT_FOUND")
    for t in tickets:
        t["blocked"], t["blockMessage"] = True, p.get("message", "")
    return None, "%d Tickets wurden gebucht." % len(tickets)


# Statistics

@action("Statistics", "getAllStatisticsData")
def get_all_statistics_data(p):
    staff(p, "statistics")
    tickets = [t for t in TICKETS.values() if t["eid"] == event_of(p)["id"]]
    scans = sorted(((e, t) for t in tickets for e in t["history"]), key=lambda s: s[0]["date"])
    scanners = sorted({e["uid"] for e, _ in scans})
    visitors, entries, by_scanner = [], [], []
    if scans:
        slot = int(datetime.datetime.fromtimestamp(scans[0][0]["date"]).replace(minute=0, second=0).timestamp())
        end = scans[-1][0]["date"]
        while slot <= end:
            inside = {}  # ticket id -> last successful mode up to the end of the slot
            for e, t in scans:
                if e["date"] < slot + 3600 and e["success"]:
                    inside[t["id"]] = e["mode"]
            current = [(e, t) for e, t in scans if slot <= e["date"] < slot + 3600]
            label = {"time": slot, "timeString": datetime.datetime.fromtimestamp(slot).strftime("%H:%M")}
            visitors.append(dict(label, **{"in": list(inside.values()).count(1), "out": list(inside.values()).count(2)}))
            entries.append(dict(label, **{"in": sum(e["success"] and e["mode"] == 1 for e, _ in current),
                                          "out": sum(e["success"] and e["mode"] == 2 for e, _ in current)}))
            by_scanner.append(dict(label, scannerData=[sum(e["uid"] == uid for e, _ in current) for uid in scanners]))
            slot += 3600
    modes = [last_mode(t) for t in tickets]
    return {"overview": {"total": len(tickets), "used": sum(m != 0 for m in modes), "in": modes.count(1), "out": modes.count(2)},
            "visitorTimeData": visitors, "scanTimeData": entries,
            "scannerTimeData": {"scannerData": by_scanner, "scannerLegends": [
                {"id": uid, "name": USERS[uid]["name"], "color": COLORS[i % len(COLORS)]} for i, uid in enumerate(scanners)]}}


# App users

def user_data(user):
    return {"id": user["id"], "name": user["name"], "username": user["username"], "email": user["email"],
            "customerName": CUSTOMERS[user["cid"]]["name"], "level": user["level"], "enabled": user["enabled"],
            "appPermissions": {name: name in granted(user) for name in PERMISSIONS}}


def target_user(p):
    """The user that userId names: the caller itself, or one of its customer for a user manager."""
    caller = staff(p)
    user = USERS.get(int(need(p, "userId")))
    if user is None or user["cid"] != int(p["cid"]):
        raise Fail(0, "Der Benutzer wurde nicht gefunden.", "USER_NOT_FOUND")
    if user is not caller:
        staff(p, "usermanagement")
    return user


@action("AppUser", "getUserList")
def get_user_list(p):
    staff(p, "usermanagement")
    return [user_data(u) for u in USERS.values() if u["cid"] == int(p["cid"])]


@action("AppUser", "getUserData")
def get_user_data(p):
    return user_data(target_user(p))


@action("AppUser", "getUserQrCode")
def get_user_qr_code(p):
    png = subprocess.run(["qrencode", "-t", "PNG", "-s", "8", "-o", "-", target_user(p)["qrCode"]],
                         capture_output=True, check=True).stdout
    return base64.b64encode(png)


@action("AppUser", "saveUserData")
def save_user_data(p):
    caller = staff(p)
    name, username = need(p, "name", "username")
    user = target_user(p) if p.get("userId", "0") != "0" else None
    manager = "usermanagement" in granted(caller)
    if not manager and (user is not caller or not caller["canChangeOwnData"]):
        raise Fail(0, "Sie haben keine Berechtigung für diese Aktion.", "NO_PERMISSION")
    if any(u["username"].lower() == username.lower() and u is not user for u in USERS.values()):
        raise Fail(0, "Der Benutzername ist bereits vergeben.", "USERNAME_TAKEN")
    if user is None:
        if not p.get("password"):
            raise Fail(0, "Bitte geben Sie ein Passwort an.", "PASSWORD_MISSING")
        uid = max(USERS) + 1
        user = USERS[uid] = {"id": uid, "cid": caller["cid"], "canChangeOwnData": False,
                             "qrCode": "TMQR-%d-%s" % (uid, secrets.token_hex(3))}
    user.update(name=name, username=username, email=p.get("email", ""))
    if p.get("password"):
        user["password"] = p["password"]
    if manager:
        user.update(level=int(p.get("level") or 1), enabled=p.get("enabled") == "1",
                    permissions=[v for k, v in p.items() if k.startswith("appPermissions[") and v in PERMISSIONS])
    return user["id"], "Gespeichert"


# Ticket wallet

def wallet_ticket(t):
    e = EVENTS[t["eid"]]
    return {"ticketId": t["id"], "ticketNo": t["ticketNo"], "serialNo": t["serialNo"], "ticketTitle": t["title"],
            "ticketInfo": t["info"], "ticketImageUrl": e.get("ticketImage", ""), "ticketCodeData": t["ticketNo"], "eventId": e["id"],
            "eventTitle": e["title"], "eventLocation": e["location"], "eventStartDate": e["dateStart"],
            "eventEndDate": e["dateEnd"], "infoFieldsPrimary": t.get("primary", []), "infoFieldsSecondary": t.get("secondary", [])}


@action("MyAppTicket", "registerTicket")
def register_ticket(p):
    number, cid = need(p, "ticketNo", "customerId")
    t = ticket_of(cid, number.strip())
    if t["blocked"]:
        raise Fail(0, "Das Ticket ist gesperrt.", "TICKET_BLOCKED")
    REGISTERED[t["id"]] = REGISTERED.get(t["id"], 0) + 1
    return wallet_ticket(t)


@action("MyAppTicket", "unregisterTicket")
def unregister_ticket(p):
    number, tid, cid = need(p, "ticketNo", "id", "customerId")
    t = ticket_of(cid, number, tid)
    if not REGISTERED.get(t["id"]):
        raise Fail(0, "Das Ticket ist nicht registriert.", "NOT_REGISTERED")
    REGISTERED[t["id"]] -= 1
    return None, "Das Ticket wurde entfernt."


@action("MyAppTicket", "updateTickets")
def update_tickets(p):
    cid = need(p, "customerId")
    tickets = {}
    for key, tid in p.items():
        number = p.get(key.replace("ticketIds[", "ticketNos["))
        if key.startswith("ticketIds[") and number is not None:
            try:
                tickets[tid] = wallet_ticket(ticket_of(cid, number, tid))
            except Fail:
                pass
    return tickets
