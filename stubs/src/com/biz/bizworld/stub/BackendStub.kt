// Stands in for the app's backend (the real API server behind utils/ApiService.kt can't be had here):
// an in-memory HTTP server on loopback that answers every call the app makes, each reply computed from
// what earlier calls stored, in the JSON shapes that data/model/* read. Nothing is kept on disk.
package com.biz.bizworld.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class BackendStub private constructor(private val server: HttpServer) {

    companion object {
        /** Returned as key_id by create-order. */
        const val KEY_ID = "rzp_test_bizworld_stub"

        /** HMAC-SHA256 key with which verify-payment checks razorpay_signature. */
        const val KEY_SECRET = "bizworld_stub_secret"

        /** Starts a stub on a free loopback port. */
        fun start(): BackendStub {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val stub = BackendStub(server)
            server.createContext("/") { stub.handle(it) }
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            server.start()
            return stub
        }

        /** The signature a payment gateway would give for this order and payment: hex HMAC-SHA256 of "order_id|payment_id". */
        fun signature(orderId: String, paymentId: String): String {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(KEY_SECRET.toByteArray(), "HmacSHA256")) }
            return mac.doFinal("$orderId|$paymentId".toByteArray()).joinToString("") { "%02x".format(it) }
        }

        // The credit packs on sale: price and actual_price in rupees, coins added when one is paid for.
        private class Product(val id: Int, val name: String, val coins: Int, val price: Int, val actualPrice: Int)

        private val PRODUCTS = listOf(
            Product(1, "Starter", 10, 99, 149),
            Product(2, "Standard", 50, 399, 599),
            Product(3, "Pro", 120, 799, 1199)
        )

        // The company sections the app reads as lists (CompanyModel.CompanyObject; business_model,
        // business_type and sector are strings there and social_media an object, so they stay absent).
        private val COMPANY_SECTIONS = listOf(
            "registration_ids", "headquarters", "contact",
            "leadership", "team", "services_products", "technology_stack", "clients_partners",
            "financials", "recognition_awards", "compliance_certifications", "locations", "careers",
            "press_news", "miscellaneous"
        )

        // The banners on show, as server-relative paths like the stored files' (no picture is held for them).
        private val BANNERS = (1..3).map { "files/banner$it.png" }

        // Profile keys copied into userDetails' userData (which names years of experience differently).
        private val USER_DATA_KEYS = listOf(
            "job_title", "primary_phone", "alternate_phones", "personal_email", "work_email", "gender",
            "date_of_birth", "bio", "personal_website", "personal_youtube", "personal_instagram",
            "personal_facebook", "personal_whatsapp"
        )
    }

    val baseUrl: String = "http://127.0.0.1:${server.address.port}/"

    private class Order(val userId: String, val product: Product, val json: JsonObject)
    private class StoredFile(val type: String, val bytes: ByteArray)
    private class Reply(val code: Int, val json: JsonObject)

    // All state, guarded by this stub's monitor.
    private val users = LinkedHashMap<String, JsonObject>()          // user id -> id, email, name, password, googleid, qr_id, coin
    private val tokens = LinkedHashMap<String, String>()             // access token -> user id, oldest first
    private val profiles = HashMap<String, JsonObject>()             // user id -> profile (ProfileData keys)
    private val companies = HashMap<String, JsonObject>()            // user id -> company JSON as sent, with company_info.company_id
    private val links = HashMap<String, LinkedHashSet<String>>()     // user id -> ids of the users related through their QR
    private val bizCards = HashMap<String, MutableList<JsonObject>>()
    private val cards = HashMap<String, String>()                    // user id -> path of their own business card image
    private val documents = HashMap<String, MutableList<JsonObject>>()
    private val orders = HashMap<String, Order>()
    private val payments = HashMap<String, MutableList<JsonObject>>()
    private val files = HashMap<String, StoredFile>()                // name under /files/ -> content
    private var seq = 0                                               // one counter for every id the stub hands out

    fun stop() = server.stop(0)

    @Synchronized fun reset() {
        listOf(users, tokens, profiles, companies, links, bizCards, cards, documents, orders, payments, files).forEach { it.clear() }
        seq = 0
    }

    // Read accessors for tests (copies of the stored JSON).
    @Synchronized fun user(email: String): JsonObject? = userByEmail(email)?.deepCopy()
    @Synchronized fun tokenFor(email: String): String? = userByEmail(email)?.let { u -> tokens.entries.lastOrNull { it.value == u.str("id") }?.key }
    @Synchronized fun profile(userId: String): JsonObject? = profiles[userId]?.let { profileOut(userId) }
    @Synchronized fun company(userId: String): JsonObject? = companies[userId]?.deepCopy()
    @Synchronized fun bizLinks(userId: String): List<JsonObject> = links[userId].orEmpty().map { bizLink(it) }
    @Synchronized fun bizCards(userId: String): List<JsonObject> = bizCards[userId].orEmpty().map { it.deepCopy() }
    @Synchronized fun documents(userId: String): List<JsonObject> = documents[userId].orEmpty().map { it.deepCopy() }
    @Synchronized fun payments(userId: String): List<JsonObject> = payments[userId].orEmpty().map { it.deepCopy() }
    @Synchronized fun coins(userId: String): Int = users[userId]?.get("coin")?.asInt ?: 0
    @Synchronized fun businessCard(userId: String): String? = cards[userId]
    @Synchronized fun file(path: String): ByteArray? = files[path.removePrefix("files/")]?.bytes

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        // From the raw target: java.net.URI would read "//api/auth/banners" as a host name.
        val raw = ex.requestURI.toString().substringBefore('?').substringBefore('#')
        val path = URLDecoder.decode(raw.replace("+", "%2B"), Charsets.UTF_8).trim('/').replace(Regex("/+"), "/")
        if (path.startsWith("files/")) return serveFile(ex, path.removePrefix("files/"))
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = runCatching { if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject }.getOrNull()
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val reply = if (body == null) Reply(400, base(false, "The body must be a JSON object", 400, null))
        else try {
            synchronized(this) { route(path, body, token) }
        } catch (e: RuntimeException) {
            Reply(500, base(false, "Stub error: $e", 500, null))
        }
        send(ex, reply.code, "application/json; charset=utf-8", reply.json.toString().toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        val f = synchronized(this) { files[name] }
        if (f == null) send(ex, 404, "text/plain", "Not found".toByteArray()) else send(ex, 200, f.type, f.bytes)
    }

    private fun route(path: String, body: JsonObject, token: String?): Reply {
        if (!path.startsWith("api/auth/")) return Reply(404, base(false, "No endpoint /$path", 404, null))
        when (val p = path.removePrefix("api/auth/")) {
            "register" -> return register(body)
            "login" -> return login(body)
            "check-email" -> return checkEmail(body)
            "google/android" -> return googleSignIn(body)
            else -> {
                val uid = token?.let { tokens[it] }
                    ?: return Reply(401, base(false, "Unauthorized: a valid Bearer token is required", 401, null))
                return when {
                    p == "createProfile" -> createProfile(uid, body)
                    p == "profile" -> profiles[uid]?.let { ok(obj("profile" to profileOut(uid))) } ?: fail("Profile not found", 404)
                    p == "profile/edit" -> editProfile(uid, body)
                    p == "userDetails" -> ok(userDetails(uid))
                    p == "save-company" -> saveCompany(uid, body)
                    p == "company/details" -> companies[uid]?.let { ok(it.deepCopy()) } ?: fail("No company found", 404)
                    p == "updateCompany" -> updateCompany(uid, body)
                    p.startsWith("company/personal/") -> personalAndCompany(p.removePrefix("company/personal/"))
                    p == "SaveProfileAndCompany" -> saveProfileAndCompany(uid, body)
                    p == "add-bizlink" || p == "insertQrUser" -> addBizLink(uid, body)
                    p == "my-bizlink-Cards" -> links[uid].orEmpty().map { bizLink(it) }
                        .let { ok(obj("total" to it.size, "related_users" to it)) }
                    p == "create-bizcards" -> createBizCard(uid, body)
                    p == "my-biz-Cards" -> bizCards[uid].orEmpty().let {
                        ok(obj("totalRecords" to it.size, "totalPages" to if (it.isEmpty()) 0 else 1, "currentPage" to 1, "members" to it))
                    }
                    p == "profile/uploadmycard" -> uploadMyCard(uid, body)
                    p == "profile/getmycard" -> cards[uid]?.let { ok(obj("cardImage" to it)) } ?: fail("No business card uploaded yet", 404)
                    p == "fileUpload" -> uploadDocuments(uid, body)
                    p == "documents" -> ok(obj("documents" to documents[uid].orEmpty()))
                    p == "banners" -> ok(obj("success" to true, "images" to BANNERS.mapIndexed { i, path ->
                        obj("id" to "${i + 1}", "banner_path" to path)
                    }))
                    p == "getallproducts" -> ok(obj("products" to PRODUCTS.map { productJson(it) }))
                    p == "create-order" -> createOrder(uid, body)
                    p == "verify-payment" -> verifyPayment(uid, body)
                    p == "payment-history" -> ok(obj("payments" to payments[uid].orEmpty().reversed()))
                    p == "password-update" -> updatePassword(uid, body)
                    else -> Reply(404, base(false, "No endpoint /$path", 404, null))
                }
            }
        }
    }

    // ---- accounts ----

    private fun register(body: JsonObject): Reply {
        val email = body.str("email")?.trim().orEmpty()
        val name = body.str("name")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        if (email.isEmpty() || name.isEmpty() || password.isEmpty()) return fail("email, name and password are required")
        if (userByEmail(email) != null) return fail("An account with this email already exists", 409)
        return ok(obj("user" to userJson(newUser(email, name, password, null))), "Registration successful")
    }

    private fun login(body: JsonObject): Reply {
        val user = userByEmail(body.str("email").orEmpty()) ?: return fail("No account with this email", 404)
        val password = user.str("password")
        if (password == null || password != body.str("password")) return fail("Incorrect password", 401)
        return ok(loginData(user), "Login successful")
    }

    private fun checkEmail(body: JsonObject): Reply {
        val email = body.str("email")?.trim().orEmpty()
        if (email.isEmpty()) return fail("email is required")
        // A known email answers success false with status 200: the app then asks for the password.
        return if (userByEmail(email) == null) ok(obj("email" to email, "exists" to false), "Email not registered")
        else Reply(200, base(false, "Email already registered", 200, obj("email" to email, "exists" to true)))
    }

    // Stand-in for the Google token check: the email and name are read from the ID token's payload (the
    // middle, base64url part of the JWT); its signature is not checked.
    private fun googleSignIn(body: JsonObject): Reply {
        // The payload's iss, aud and exp claims are not checked either, so any token whose middle
        // part decodes to JSON with an email claim signs in or creates an account. Google's ID
        // token verification rejects a token with a bad signature, an issuer other than Google, an
        // audience other than the app's client id, or a past expiry.
        val claims = runCatching {
            val payload = body.str("idToken")!!.split('.')[1]
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(payload), Charsets.UTF_8)).asJsonObject
        }.getOrNull()
        val email = claims?.str("email") ?: return fail("Invalid Google ID token", 401)
        val user = userByEmail(email)
            ?: newUser(email, claims.str("name") ?: email.substringBefore('@'), null, claims.str("sub"))
        if (user.str("googleid") == null) user.addProperty("googleid", claims.str("sub"))
        return ok(loginData(user), "Login successful")
    }

    private fun newUser(email: String, name: String, password: String?, googleId: String?): JsonObject {
        val id = "${++seq}"
        return obj("id" to id, "email" to email, "name" to name, "password" to password, "googleid" to googleId,
            "qr_id" to "QR$id", "coin" to 0, "created_at" to now()).also { users[id] = it }
    }

    private fun userByEmail(email: String) = users.values.firstOrNull { it.str("email").equals(email.trim(), ignoreCase = true) }

    private fun userJson(u: JsonObject) = obj("id" to u.str("id"), "email" to u.str("email"), "name" to u.str("name"),
        "qr_id" to u.str("qr_id"), "personal_id" to profiles[u.str("id")]?.get("personal_id"))

    // LoginResponse: a fresh token pair; isNewUser while the user has no profile yet.
    private fun loginData(u: JsonObject): JsonObject {
        val access = "at_" + UUID.randomUUID()
        tokens[access] = u.str("id")!!
        return obj("user" to userJson(u), "accessToken" to access, "refreshToken" to "rt_" + UUID.randomUUID(),
            "isNewUser" to (profiles[u.str("id")] == null))
    }

    private fun updatePassword(uid: String, body: JsonObject): Reply {
        val user = users.getValue(uid)
        val result = when {
            user.str("password") == null || user.str("password") != body.str("currentPassword") -> false to "Current password is incorrect"
            body.str("newPassword").isNullOrEmpty() -> false to "New password is required"
            else -> { user.addProperty("password", body.str("newPassword")); true to "Password updated successfully" }
        }
        // Unwrapped, in UpdatePasswordResponse's shape.
        return Reply(200, obj("success" to result.first, "message" to result.second))
    }

    // ---- profile ----

    private fun createProfile(uid: String, body: JsonObject): Reply {
        if (profiles[uid] != null) return fail("Profile already exists", 409)
        val image = body.str("base64Image")?.takeIf { it.isNotBlank() }?.let { decode(it) ?: return fail("base64Image is not valid base64") }
        val p = body.deepCopy().apply { remove("base64Image") }
        p.addProperty("personal_id", ++seq)
        p.addProperty("user_id", uid)
        if (p.get("alternate_phones")?.isJsonArray != true) p.add("alternate_phones", JsonArray())
        companies[uid]?.let { p.addProperty("company_id", companyId(it).toString()) }
        image?.let { p.addProperty("image_path", storeFile("photo", it)) }
        profiles[uid] = p
        return ok(obj("profile" to profileOut(uid)), "Profile created")
    }

    private fun editProfile(uid: String, body: JsonObject): Reply {
        val p = profiles[uid] ?: return fail("Profile not found", 404)
        val image = body.str("base64Image")?.takeIf { it.isNotBlank() }?.let { decode(it) ?: return fail("base64Image is not valid base64") }
        // PATCH: the keys sent replace the stored ones; the ids stay.
        body.entrySet().filter { it.key !in setOf("personal_id", "user_id", "company_id", "base64Image") }.forEach { p.add(it.key, it.value) }
        image?.let { p.addProperty("image_path", storeFile("photo", it)) }
        return ok(obj("profile" to profileOut(uid)), "Profile updated")
    }

    // The stored profile, with the user's own business card as card_path.
    private fun profileOut(uid: String) = profiles.getValue(uid).deepCopy().apply { cards[uid]?.let { addProperty("card_path", it) } }

    private fun userDetails(uid: String): JsonObject {
        val u = users.getValue(uid)
        val p = profiles[uid]
        val userData = obj("full_name" to (p?.str("full_name") ?: u.str("name")), "year_of_experience" to p?.get("years_of_experience"),
            "googleid" to u.get("googleid"), "coin" to u.get("coin"), "card_path" to (cards[uid] ?: ""), "personal_id" to p?.get("personal_id"))
        USER_DATA_KEYS.forEach { userData.add(it, p?.get(it) ?: JsonNull.INSTANCE) }
        return obj("userData" to userData, "qr_id" to listOf(obj("qr_id" to u.str("qr_id"))))
    }

    // ---- company ----

    private fun saveCompany(uid: String, body: JsonObject): Reply {
        if (companies[uid] != null) return fail("A company is already saved; update it instead", 409)
        return ok(storeCompany(uid, body, ++seq).deepCopy(), "Company saved")
    }

    private fun updateCompany(uid: String, body: JsonObject): Reply {
        val old = companies[uid] ?: return fail("No company to update", 404)
        val id = companyId(old)
        storeCompany(uid, body, id)
        return ok(obj("company_id" to id.toString()), "Company updated")
    }

    // Stores the company as sent (less the reply-only keys) under the given id.
    private fun storeCompany(uid: String, body: JsonObject, id: Int): JsonObject {
        val c = body.deepCopy().apply { remove("personal_info"); remove("companyfile") }
        val info = c.get("company_info")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { c.add("company_info", it) }
        info.addProperty("company_id", id)
        companies[uid] = c
        profiles[uid]?.addProperty("company_id", id.toString())
        return c
    }

    private fun companyId(c: JsonObject) = c.getAsJsonObject("company_info").get("company_id").asInt

    private fun personalAndCompany(personalId: String): Reply {
        val uid = profiles.entries.firstOrNull { it.value.str("personal_id") == personalId }?.key
        if (uid == null) {
            // A scanned biz card has a personal_id of its own but no account: only its picture is known.
            val card = bizCards.values.flatten().firstOrNull { it.str("personal_id") == personalId }
                ?: return fail("No profile with personal_id $personalId", 404)
            return ok(obj("info" to obj("personal_info" to obj("personal_id" to card.get("personal_id"), "card_path" to card.str("card_path")))))
        }
        val info = companies[uid]?.deepCopy()?.apply { add("companyfile", JsonArray().apply { documents[uid].orEmpty().forEach { add(it.deepCopy()) } }) }
            ?: JsonObject()
        info.add("personal_info", profileOut(uid))
        return ok(obj("info" to info))
    }

    // Stand-in for reading a business card: the picture becomes the caller's card, and a profile (name and
    // email from the account) and an empty company are created where missing. No text is read from the image.
    private fun saveProfileAndCompany(uid: String, body: JsonObject): Reply {
        val image = decode(imageOf(body) ?: return fail("base64Image is required")) ?: return fail("base64Image is not valid base64")
        cards[uid] = storeFile("card", image)
        val u = users.getValue(uid)
        val profile = profiles.getOrPut(uid) {
            obj("personal_id" to ++seq, "user_id" to uid, "full_name" to u.str("name"), "personal_email" to u.str("email"),
                "alternate_phones" to emptyList<String>())
        }
        val company = companies[uid] ?: storeCompany(uid, obj("company_info" to obj("company_name" to "", "legal_name" to ""))
            .apply { COMPANY_SECTIONS.forEach { add(it, JsonArray()) } }, ++seq)
        return ok(obj("personal_id" to profile.get("personal_id"), "company_id" to companyId(company)), "Profile and company saved")
    }

    // ---- biz links and biz cards ----

    private fun addBizLink(uid: String, body: JsonObject): Reply {
        val value = body.str("qr_id")?.trim()
        if (value.isNullOrEmpty()) return fail("qr_id is required")
        // The QR may hold a bare qr_id or a link ending in it, e.g. "qrcard.example/@QR12".
        val qr = value.substringAfterLast('@').substringAfterLast('/')
        val other = users.values.firstOrNull { it.str("qr_id").equals(qr, ignoreCase = true) }
            ?: return fail("No user with the QR code $qr", 404)
        val otherId = other.str("id")!!
        if (otherId == uid) return fail("This is your own QR code")
        val added = links.getOrPut(uid) { LinkedHashSet() }.add(otherId)
        return ok(bizLink(otherId), if (added) "Biz link added" else "Biz link already added")
    }

    // BizLinkData of a related user: their profile, company name and the categories of their services.
    private fun bizLink(uid: String): JsonObject {
        val p = profiles[uid]
        val c = companies[uid]
        val categories = c?.get("services_products")?.takeIf { it.isJsonArray }?.asJsonArray.orEmptyList()
            .filter { it.isJsonObject }.flatMap { it.asJsonObject.get("categories")?.takeIf { x -> x.isJsonArray }?.asJsonArray.orEmptyList() }
            .filter { it.isJsonPrimitive }.map { it.asString }.distinct()
        return obj("personal_id" to p?.get("personal_id"), "full_name" to (p?.str("full_name") ?: users[uid]?.str("name")),
            "primary_phone" to p?.str("primary_phone"), "job_title" to p?.str("job_title"), "image_path" to p?.str("image_path"),
            "company_name" to c?.getAsJsonObject("company_info")?.str("company_name"), "categories" to categories)
    }

    // Stores a scanned card as a biz card with a personal_id of its own; as a stand-in it reads no text from
    // the picture, so its name, phone and company stay null.
    private fun createBizCard(uid: String, body: JsonObject): Reply {
        val image = decode(imageOf(body) ?: return fail("base64Image is required")) ?: return fail("base64Image is not valid base64")
        val card = obj("personal_id" to ++seq, "full_name" to null, "primary_phone" to null, "job_title" to null,
            "card_path" to storeFile("bizcard", image), "company_id" to null, "company_name" to null,
            "services_products" to obj("categories" to emptyList<String>()))
        bizCards.getOrPut(uid) { mutableListOf() }.add(card)
        return ok(card.deepCopy(), "Biz card added")
    }

    private fun uploadMyCard(uid: String, body: JsonObject): Reply {
        val image = decode(imageOf(body) ?: return fail("base64Image is required")) ?: return fail("base64Image is not valid base64")
        cards[uid] = storeFile("card", image)
        return ok(obj("cardImage" to cards[uid]), "Business card uploaded")
    }

    // ---- documents ----

    private fun uploadDocuments(uid: String, body: JsonObject): Reply {
        val sent = body.get("files")?.takeIf { it.isJsonArray }?.asJsonArray.orEmptyList().filter { it.isJsonObject }.map { it.asJsonObject }
        if (sent.isEmpty()) return fail("No files to upload")
        // Every file is checked before any is stored.
        val decoded = sent.map { f ->
            val name = f.str("fileName")?.takeIf { it.isNotBlank() } ?: return fail("Every file needs a name")
            name to (decode(f.str("fileData") ?: "") ?: return fail("The file $name is not valid base64"))
        }
        val added = decoded.map { (name, file) ->
            val time = now()
            obj("id" to ++seq, "user_id" to uid, "name" to name, "path" to storeFile("doc", file, name),
                "created_at" to time, "updated_at" to time).also { documents.getOrPut(uid) { mutableListOf() }.add(it) }
        }
        return ok(obj("documents" to added), "${added.size} file(s) uploaded")
    }

    // ---- products, orders, payments ----

    private fun productJson(p: Product) = obj("id" to p.id, "name" to p.name, "quantity" to p.coins, "price" to "${p.price}",
        "actual_price" to "${p.actualPrice}", "discount" to "${(p.actualPrice - p.price) * 100 / p.actualPrice}")

    private fun createOrder(uid: String, body: JsonObject): Reply {
        val productId = runCatching { body.get("productId").asInt }.getOrNull() ?: return fail("productId is required")
        val product = PRODUCTS.firstOrNull { it.id == productId } ?: return fail("No product $productId", 404)
        val n = ++seq
        val paise = product.price * 100L
        val order = obj("amount" to paise, "amount_due" to paise, "amount_paid" to 0, "attempts" to 0,
            "created_at" to Instant.now().epochSecond, "currency" to "INR", "entity" to "order", "id" to "order_$n",
            "notes" to emptyList<String>(), "offer_id" to null, "receipt" to "receipt_$n", "status" to "created")
        orders["order_$n"] = Order(uid, product, order)
        return ok(obj("order" to order.deepCopy(), "key_id" to KEY_ID), "Order created")
    }

    private fun verifyPayment(uid: String, body: JsonObject): Reply {
        val orderId = body.str("razorpay_order_id")
        val paymentId = body.str("razorpay_payment_id")
        val sig = body.str("razorpay_signature")
        if (orderId == null || paymentId == null || sig == null)
            return fail("razorpay_order_id, razorpay_payment_id and razorpay_signature are required")
        val order = orders[orderId]?.takeIf { it.userId == uid } ?: return fail("No order $orderId", 404)
        if (order.json.str("status") == "paid") return fail("Order $orderId is already paid", 409)
        if (!MessageDigest.isEqual(signature(orderId, paymentId).toByteArray(), sig.lowercase().toByteArray()))
            return fail("Payment signature verification failed")
        order.json.apply { addProperty("status", "paid"); add("amount_paid", get("amount")); addProperty("amount_due", 0) }
        val user = users.getValue(uid)
        user.addProperty("coin", user.get("coin").asInt + order.product.coins)
        // amount in rupees, as the product's price.
        payments.getOrPut(uid) { mutableListOf() }.add(obj("payment_id" to paymentId, "product_id" to order.product.id,
            "product_name" to order.product.name, "amount" to order.product.price, "paid_at" to now()))
        return ok(obj("updatedCoin" to user.get("coin")), "Payment verified")
    }

    // ---- helpers ----

    private fun imageOf(body: JsonObject) = body.str("base64Image")?.takeIf { it.isNotBlank() }

    // Plain base64 or a data URL ("data:image/png;base64,...", line breaks allowed); null if it isn't base64.
    private fun decode(data: String): StoredFile? {
        val declared = data.takeIf { it.startsWith("data:") }?.substringAfter("data:")?.substringBefore(';')?.lowercase()
        val bytes = runCatching {
            Base64.getDecoder().decode(data.substringAfter("base64,").filterNot { it.isWhitespace() }.replace('-', '+').replace('_', '/'))
        }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return null
        val sniffed = when {
            bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
            bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
            String(bytes.copyOf(minOf(4, bytes.size))) == "%PDF" -> "application/pdf"
            else -> "application/octet-stream"
        }
        return StoredFile(declared?.takeIf { '/' in it && !it.endsWith("/") } ?: sniffed, bytes)
    }

    // Keeps the file under /files/ on the stub's own host and returns its server-relative path.
    private fun storeFile(kind: String, file: StoredFile, name: String? = null): String {
        val ext = when (file.type.substringAfter('/')) { "png" -> ".png"; "jpeg", "jpg" -> ".jpg"; "pdf" -> ".pdf"; else -> "" }
        val fileName = "$kind-${++seq}" + (name?.let { "-" + it.replace(Regex("[^A-Za-z0-9._-]"), "_") } ?: ext)
        files[fileName] = file
        return "files/$fileName"
    }

    private fun ok(data: JsonElement?, message: String = "OK") = Reply(200, base(true, message, 200, data))

    // A refusal the app reads from the body: HTTP 200 with success false and the status in the body.
    private fun fail(message: String, status: Int = 400) = Reply(200, base(false, message, status, null))

    private fun base(success: Boolean, message: String, status: Int, data: JsonElement?) =
        obj("success" to success, "message" to message, "status" to status, "data" to data)

    private fun now() = Instant.now().toString()

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonArray?.orEmptyList(): List<JsonElement> = this?.toList() ?: emptyList()

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

    private fun json(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v.deepCopy()
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
        else -> JsonPrimitive(v.toString())
    }
}
