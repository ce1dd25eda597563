// Stand-in for the app's backend (chapter host, owner host and chat socket), which can't be had here:
// a MockWebServer on loopback keeping its state in memory, seeded from stubs/server/data.json.
// Chapter API at /public/api/<path>, owner API at /api/<path>, files at /public/uploads/... and
// /uploads/..., the chat socket at / (any path with Upgrade). Every answer is HTTP 200 with
// {"code", "status", "data", "error": {"error_message": {"message": [...]}}}; lists are paged as
// {"data": [...], "next_page_url"}. Upload answers data {"media": <stored name>}. For tests it counts the
// requests per path, and until a reset can answer a path with a body that is not JSON or with given JSON.
package com.mideVio.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.net.InetAddress
import java.net.URLConnection
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubServer(private val dataFile: File = File("stubs/server/data.json")) {
    private val gson = GsonBuilder().serializeNulls().create()
    private val server = MockWebServer()
    private val lock = Any()
    private lateinit var db: JsonObject
    private val tokens = HashMap<String, String>() // bearer token -> member id
    private val files = HashMap<String, ByteArray>() // path -> content
    private val sockets = HashSet<WebSocket>() // open chat connections
    private val asked = HashMap<String, Int>() // path -> times requested since the last reset
    private val broken = HashSet<String>() // paths answered with a body that is not JSON
    private val answers = HashMap<String, String>() // path -> JSON answered in place of the usual one
    private var seq = 0L

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(): StubServer {
        reset()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(lock) { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("mideVio.server", url)
        return this
    }

    /** Back to the seed data: what runs added and every session are dropped. */
    fun reset() = synchronized(lock) {
        tokens.clear()
        files.clear()
        asked.clear()
        broken.clear()
        answers.clear()
        db = gson.fromJson(dataFile.readText(), JsonObject::class.java)
        val today = LocalDate.now()
        db.entrySet().forEach { (_, v) ->
            if (v.isJsonArray) v.asJsonArray.filter { it.isJsonObject && it.asJsonObject.has("day") }.forEach {
                val o = it.asJsonObject
                o.addProperty("date", today.plusDays(o.remove("day").asLong).toString())
            }
        }
        db.remove("files")?.asJsonObject?.entrySet()?.forEach { (k, v) -> files[k] = v.asString.toByteArray() }
        val seed = items("chat")
        list("chat").also { while (it.size() > 0) it.remove(0) }
        seq = seed.maxOfOrNull { it.s("id")!!.toLong() } ?: 0
        seed.forEach { store(message(it)) }
    }

    fun shutdown() {
        synchronized(lock) { sockets.toList() }.forEach { it.close(1001, null) }
        server.shutdown()
        System.clearProperty("mideVio.server")
    }

    // Reads for tests (copies of the stored objects).
    fun member(email: String): JsonObject? = synchronized(lock) { items("members").firstOrNull { it.s("email").equals(email, true) }?.deepCopy() }
    fun stored(key: String): List<JsonObject> = synchronized(lock) { items(key).map { it.deepCopy() } } // e.g. "contacts", "account_requests", "chat", "devices"
    fun sessions(email: String): Int = synchronized(lock) { tokens.values.count { it == member(email)?.s("id") } }
    fun file(path: String): ByteArray? = synchronized(lock) { files[path] }
    fun asked(path: String): Boolean = synchronized(lock) { path in asked }
    fun times(path: String): Int = synchronized(lock) { asked[path] ?: 0 }
    /** Until [on] is false or a reset, [path] is answered with a body no client can parse. */
    fun garble(path: String, on: Boolean = true) = synchronized(lock) { if (on) broken.add(path) else broken.remove(path) }
    /** Until a reset, [path] is answered with [json] in place of its usual answer. */
    fun answer(path: String, json: String) = synchronized(lock) { answers[path] = json }
    /** Until a reset: adds a row to the stored list [key] (it gets the next id), or drops the row with [id] from it. */
    fun insert(key: String, vararg fields: Pair<String, Any?>) = synchronized(lock) { add(key, obj(*fields)) }
    fun delete(key: String, id: Int) = synchronized(lock) { list(key).removeAll { it.asJsonObject.s("id") == "$id" } }
    /** Until a reset, [path] holds [bytes], as an upload leaves it. */
    fun putFile(path: String, bytes: ByteArray) = synchronized(lock) { files[path] = bytes }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        asked.merge(url.encodedPath, 1, Int::plus)
        if (url.encodedPath in broken) return MockResponse().setHeader("Content-Type", "application/json").setBody("<html>busy</html>")
        answers[url.encodedPath]?.let { return MockResponse().setHeader("Content-Type", "application/json").setBody(it) }
        if (request.getHeader("Upgrade").equals("websocket", true)) return MockResponse().withWebSocketUpgrade(Socket())
        val path = url.encodedPath.trimEnd('/')
        val body = when {
            path.startsWith("/public/api/") -> chapter(path.removePrefix("/public/api/"), Req(request))
            path.startsWith("/api/") -> owner(path.removePrefix("/api/"), Req(request))
            else -> files[path]?.let {
                return MockResponse().setHeader("Content-Type", URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream").setBody(Buffer().write(it))
            }
        } ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
    }

    private fun chapter(path: String, r: Req): JsonObject? {
        when (path) { // paths the app calls without a token
            "register" -> return if ((items("members") + items("account_requests")).any { it.s("email").equals(r.p("email"), true) })
                fail(200, "The email has already been taken.")
            else {
                add("account_requests", r.fields("name", "email", "password", "alpha_id", "device_token", "device_id", "device_type"))
                ok(obj("message" to "Your account request has been submitted successfully."))
            }
            "login" -> {
                val m = items("members").firstOrNull { it.s("email").equals(r.p("email"), true) && it.s("password") == r.p("password") }
                    ?: return fail(200, "Wrong Username or Password")
                val token = UUID.randomUUID().toString()
                tokens[token] = m.s("id")!!
                add("devices", r.fields("device_token", "device_id", "device_type").apply { addProperty("user_id", m.s("id")) })
                return ok(obj("token" to token, "user" to userJson(m)))
            }
            "forget-password" -> return items("members").firstOrNull { it.s("email").equals(r.p("email"), true) }?.let {
                add("password_resets", r.fields("email"))
                ok(obj("message" to "We have emailed your password reset link!"), 201)
            } ?: fail(422, "We can't find a user with that email address.")
            "register-guest" -> return ok(add("devices", r.fields("device_token", "device_id", "device_type")))
            "guest-message/list" -> return ok(page(r, items("guest_messages")))
            "guest-message" -> return byId("guest_messages", r.p("id"))
            "guest-users/list" -> return ok(page(r, items("guest_features")))
            "contact/store", "user-contact/store" -> {
                add("contacts", r.fields("name", "email", "phone", "message").apply { addProperty("user_id", user(r)); addProperty("path", path) })
                return ok(obj("message" to "Thanks, for contacting us"))
            }
        }
        val me = user(r) ?: return fail(401, "Unauthenticated.")
        val m = find("members", me)!!
        val id = r.p("id")
        return when (path) {
            "logout" -> {
                tokens.remove(r.token); list("devices").removeAll { it.asJsonObject.s("device_token") == r.p("device_token") }
                ok(obj("message" to "Successfully logged out"))
            }
            "user/update/password" -> if (m.s("password") != r.p("current_password")) fail(422, "The current password is incorrect.") else {
                m.addProperty("password", r.p("password"))
                ok(obj("message" to "Password updated successfully."), 201)
            }
            "delete_request" -> {
                m.addProperty("delete_request", r.p("delete_request") ?: "1")
                ok(obj("message" to "Your delete request has been sent."))
            }
            "notify" -> {
                m.addProperty("is_notify", if (m.s("is_notify") == "1") 0 else 1)
                ok(obj("is_notify" to m["is_notify"]))
            }
            "user/update" -> {
                listOf("name", "dob", "alpha_id", "mobile", "city", "state", "website", "description", "job_title",
                    "university_college_attended", "place_of_employment").forEach { k -> r.p(k)?.let { m.addProperty(k, it) } }
                r.files["profile_image"]?.let { (name, bytes) -> m.addProperty("profile_image", save("/public/uploads/user/profile_image/", name, bytes)) }
                m.addProperty("updated_at", now())
                ok(obj("token" to r.token, "user" to userJson(m)), 201)
            }
            "user/get" -> if (id.isNullOrEmpty()) ok(userJson(m)) else find("members", id)?.let { ok(userJson(it)) } ?: fail(422, "User not found.")
            "configuration" -> ok(db["configuration"])
            "getDirectories" -> ok(page(r, items("directory").map { d ->
                d.deepCopy().apply { addProperty("is_exist", if (items("members").any { it.s("email") == d.s("email") }) 1 else 0) }
            }))
            "getAlphaLinks" -> ok(page(r, items("alpha_links")))
            "document/categories" -> ok(page(r, items("document_categories")))
            "documents" -> ok(page(r, items("documents").filter { r.p("category_id")?.toIntOrNull() == null || it.s("document_category_id") == r.p("category_id") }))
            "document" -> byId("documents", id)
            "message/list" -> ok(page(r, items("messages")))
            "message" -> byId("messages", id)
            "news/list" -> ok(page(r, items("news")))
            "news" -> byId("news", id)
            "events" -> {
                val past = r.p("order_by") == "past"
                val today = LocalDate.now().toString()
                ok(page(r, items("events").filter { (it.s("date")!! < today) == past }.sortedBy { it.s("date") + it.s("from_time") }
                    .let { if (past) it.reversed() else it }.map { eventJson(it, me) }))
            }
            "event" -> find("events", id)?.let { ok(eventJson(it, me)) } ?: fail(422, "Event not found.")
            "event/attendies" -> find("events", r.p("event_id") ?: id)?.let { e ->
                ok(obj("data" to ids(e, "attendee_ids").mapNotNull { find("members", it) }.map {
                    obj("user_id" to it["id"], "event_id" to e["id"], "user" to obj("id" to it["id"], "name" to it["name"], "profile_image" to it["profile_image"]))
                }, "next_page_url" to null))
            } ?: fail(422, "Event not found.")
            "event/attend", "event/attended" -> find("events", r.p("event_id") ?: id)?.let { e ->
                val key = if (path == "event/attend") "attendee_ids" else "attended_ids"
                if (me !in ids(e, key)) (e.getAsJsonArray(key) ?: JsonArray().also { e.add(key, it) }).add(me.toLong())
                ok(obj("message" to if (path == "event/attend") "You are going to this event." else "Thank you for attending the event."), 201)
            } ?: fail(422, "Event not found.")
            "social" -> ok(list("social"))
            "donation-links" -> ok(page(r, items("donation_links")))
            // chat
            "user/chat" -> ok(page(r, items("chat").filter { !direct(it) && if (r.p("type") == "attachment") it.s("type") == "attachment" else it.s("reply_id") == "0" }
                .let { if (r.p("type") == "attachment") it.reversed() else it }.map(::chatJson)))
            "user/chat/reply" -> find("chat", id ?: r.p("reply_id"))?.let { post ->
                ok(page(r, (listOf(post) + items("chat").filter { it.s("reply_id") == post.s("id") && !direct(it) }).map(::chatJson)))
            } ?: fail(422, "Post not found.")
            "user/chat/receiver/reply" -> {
                val other = r.p("receiver_id") ?: id
                val l = items("chat").filter { direct(it) && setOf(it.s("sender_id"), it.s("receiver_id")) == setOf(me, other) }.map(::chatJson)
                val limit = r.p("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: l.size.coerceAtLeast(1)
                val page = r.p("page")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                val end = (l.size - (page - 1) * limit).coerceAtLeast(0)
                val start = (end - limit).coerceAtLeast(0)
                ok(obj("data" to l.subList(start, end), "next_page_url" to if (start > 0) r.next(page + 1, limit) else null))
            }
            "user/chat/reply/read" -> {
                val other = r.p("receiver_id") ?: r.p("sender_id") ?: id
                val read = items("chat").filter { direct(it) && it.s("sender_id") == other && it.s("receiver_id") == me && it.s("is_read") == "0" }
                read.forEach { it.addProperty("is_read", "1") }
                ok(obj("count" to read.size))
            }
            "user/chat/upload-media" -> r.files["media"]?.let { (name, bytes) -> ok(obj("media" to save("/public/uploads/user/chat/media/", name, bytes))) }
                ?: fail(422, "The media field is required.")
            "user/chat/receiver/reply/list" -> ok(page(r, items("chat").filter { direct(it) && me in listOf(it.s("sender_id"), it.s("receiver_id")) }
                .groupBy { if (it.s("sender_id") == me) it.s("receiver_id") else it.s("sender_id") }.values.map { it.last() }
                .sortedByDescending { it.s("id")!!.toLong() }.map(::chatJson)))
            else -> null
        }
    }

    private fun owner(path: String, r: Req): JsonObject? = when (path) {
        "configuration" -> ok(db["owner_configuration"])
        "adds", "partner/list" -> if (r.p("key").isNullOrEmpty()) fail(422, "The key field is required.")
        else ok(page(r, items(if (path == "adds") "adds" else "partners")))
        else -> null
    }

    // The chat socket: stores each frame and sends the stored message to every open connection.
    private inner class Socket : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { synchronized(lock) { sockets.add(webSocket) } }
        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(lock) {
                val m = message(gson.fromJson(text, JsonObject::class.java).apply { remove("id"); remove("created_at"); remove("is_read"); remove("reply_count") })
                store(m)
                val out = gson.toJson(chatJson(m))
                sockets.forEach { it.send(out) }
            }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone(webSocket) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(webSocket)
        private fun gone(webSocket: WebSocket) { synchronized(lock) { sockets.remove(webSocket) } }
    }

    private fun message(f: JsonObject): JsonObject {
        val rid = f.s("receiver_id").orEmpty()
        val reply = f.s("reply_id").orEmpty()
        val isDirect = rid != "" && rid != "0"
        return obj("id" to (f.s("id")?.toLong() ?: ++seq), "sender_id" to num(f.s("sender_id")), "sender_name" to f.s("sender_name"),
            "receiver_id" to if (isDirect) num(rid) else 0, "type" to (f.s("type") ?: "text"), "message" to f.s("message").orEmpty(),
            "attachment" to f.s("attachment").orEmpty(), "reply_id" to if (!isDirect && reply != "" && reply != "0") num(reply) else 0,
            "reply_count" to 0, "created_at" to (f.s("created_at") ?: now()), "is_read" to (f.s("is_read") ?: "0"), "local_message_id" to f["local_message_id"])
    }

    private fun store(m: JsonObject) {
        if (!direct(m) && m.s("reply_id") != "0") find("chat", m.s("reply_id"))?.let { it.addProperty("reply_count", it["reply_count"].asInt + 1) }
        list("chat").add(m)
    }

    private fun chatJson(m: JsonObject) = m.deepCopy().apply {
        val s = find("members", m.s("sender_id"))
        val to = find("members", m.s("receiver_id"))
        addProperty("sender_name", s?.s("name") ?: m.s("sender_name")); addProperty("sender_image", s?.s("profile_image"))
        addProperty("receiver_name", to?.s("name")); addProperty("receiver_image", to?.s("profile_image"))
    }

    private fun direct(m: JsonObject) = m.s("receiver_id") != "0"

    private fun userJson(m: JsonObject) = m.deepCopy().apply {
        remove("password")
        add("permissions", JsonArray().also { a -> ids(m, "permissions").forEach { id -> find("permissions", id)?.let(a::add) } })
        val login = if (m.s("id") in tokens.values) 1 else 0
        addProperty("is_login", login); addProperty("login", login); add("notify", m["is_notify"])
    }

    private fun eventJson(e: JsonObject, me: String) = e.deepCopy().apply {
        remove("attendee_ids"); remove("attended_ids")
        addProperty("attendees_cnt", ids(e, "attendee_ids").size); addProperty("attendees", me in ids(e, "attendee_ids"))
    }

    private fun page(r: Req, all: List<JsonObject>): JsonObject {
        val q = r.p("search").orEmpty()
        val l = all.filter { q.isEmpty() || (it.s("name") ?: it.s("title")).orEmpty().contains(q, true) }
        val limit = r.p("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: l.size.coerceAtLeast(1)
        val page = r.p("page")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        return obj("data" to l.drop((page - 1) * limit).take(limit), "current_page" to page, "total" to l.size,
            "next_page_url" to if (page * limit < l.size) r.next(page + 1, limit) else null)
    }

    private fun byId(key: String, id: String?) = find(key, id)?.let { ok(it) } ?: fail(422, "Not found.")
    private fun user(r: Req) = r.token?.let { tokens[it] }
    private fun save(dir: String, name: String, bytes: ByteArray): String {
        val stored = name.takeIf { it.isNotBlank() && dir + it !in files } ?: "${++seq}_$name"
        files[dir + stored] = bytes
        return stored
    }

    private fun list(k: String): JsonArray = db.getAsJsonArray(k) ?: JsonArray().also { db.add(k, it) }
    private fun items(k: String) = list(k).map { it.asJsonObject }
    private fun find(k: String, id: String?) = items(k).firstOrNull { it.s("id") == id }
    private fun ids(o: JsonObject, k: String) = o.getAsJsonArray(k)?.map { it.asString } ?: emptyList()
    private fun add(k: String, o: JsonObject) = o.apply {
        addProperty("id", (items(k).maxOfOrNull { it.s("id")?.toLongOrNull() ?: 0 } ?: 0) + 1); addProperty("created_at", now()); list(k).add(this)
    }
    private fun num(s: String?): Any? = s?.toLongOrNull() ?: s
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> add(k, v as? JsonElement ?: gson.toJsonTree(v)) } }
    private fun ok(data: Any?, code: Int = 200) = obj("code" to code, "status" to true, "data" to data)
    private fun fail(code: Int, msg: String) = obj("code" to code, "status" to false, "data" to null, "error" to obj("error_message" to obj("message" to listOf(msg))))

    // A request's parameters from the query, a urlencoded form or a multipart body (files apart).
    private class Req(r: RecordedRequest) {
        private val url = r.requestUrl!!
        val params = HashMap<String, String>()
        val files = HashMap<String, Pair<String, ByteArray>>()
        val token = r.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        init {
            url.queryParameterNames.forEach { params[it] = url.queryParameter(it).orEmpty() }
            val type = r.getHeader("Content-Type")?.toMediaTypeOrNull()
            if (type?.subtype == "x-www-form-urlencoded") "http://x/?${r.body.readUtf8()}".toHttpUrl().let { f ->
                f.queryParameterNames.forEach { params[it] = f.queryParameter(it).orEmpty() }
            } else if (type?.type == "multipart") MultipartReader(r.body, type.parameter("boundary")!!).use { reader ->
                generateSequence { reader.nextPart() }.forEach { part ->
                    val cd = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("""(?:^|;)\s*name="([^"]*)"""").find(cd)?.groupValues?.get(1) ?: return@forEach
                    val file = Regex("""filename="([^"]*)"""").find(cd)?.groupValues?.get(1)
                    val bytes = part.body.readByteArray()
                    if (file != null) files[name] = file to bytes else params[name] = String(bytes)
                }
            }
        }
        fun p(k: String) = params[k]
        fun fields(vararg k: String) = JsonObject().apply { k.forEach { addProperty(it, params[it]) } }
        fun next(page: Int, limit: Int) = url.newBuilder().host("127.0.0.1").setQueryParameter("page", "$page").setQueryParameter("limit", "$limit")
            .apply { params["search"]?.let { setQueryParameter("search", it) } }.build().toString()
    }
}
