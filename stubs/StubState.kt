// In-memory stand-in for the Flikata PHP backend (the real server can't be had here): the state it
// keeps, how it finds the caller, and the JSON views whose key names match the app's model adapters.
package stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

/** A logical error: replied as {success:false, message} with this HTTP status. */
class Fail(override val message: String, val status: Int = 200) : Exception(message)

fun ok(message: String? = null, data: Any? = null): Map<String, Any?> = mapOf("success" to true, "message" to message, "data" to data)
fun fail(message: String?): Map<String, Any?> = mapOf("success" to false, "message" to (message ?: "Error"))

const val DAY = 86_400_000L

class UserRec(val id: Int, var first: String, var last: String, val login: String, val password: String,
              val accountType: String, val dob: String?, val gender: String?, val createdAt: Long) {
    var profilePic: String? = null; var coverPic: String? = null; var bio: String? = null
    var occupation: String? = null; var location: String? = null
    var verifiedUntil: Long? = null; var verifiedLifetime = false
    var balance = 0.0
    val name get() = "$first $last".trim()
}

class PostRec(val id: Int, val userId: Int, val pageId: Int?, var content: String, val bg: String?, var privacy: String,
              val image: String?, val video: String?, val audioTitle: String?, val createdAt: Long) {
    var views = 0
    val viewers = HashSet<Int>()
    val reactions = LinkedHashMap<Int, String>()
    val isReel get() = !video.isNullOrBlank()
    val kind get() = if (isReel) "video" else if (image != null) "image" else "text"
}

class CommentRec(val id: Int, val postId: Int, val userId: Int, val text: String, val createdAt: Long)
class StoryRec(val id: Int, val userId: Int, val image: String?, val text: String?, val bg: String?, val createdAt: Long)
class NotifRec(val id: Int, val userId: Int, val actorId: Int, val action: String, val target: String, val image: String?, val createdAt: Long) { var unread = true }
class MsgRec(val id: Int, val from: Int, val to: Int, val text: String, val createdAt: Long, val callNotice: Boolean = false, val missedCall: Boolean = false) { var read = false }
class CallRec(val id: Int, val caller: Int, val receiver: Int, val createdAt: Long) { var status = "ringing"; var acceptedAt: Long? = null; var duration = 0 }
class PageRec(val id: Int, val ownerId: Int, val name: String, val category: String, val bio: String, val logo: String?, val banner: String?,
              val email: String?, val phone: String?, val website: String?, val createdAt: Long) { val followers = LinkedHashSet<Int>(); var verified = false }
class ProductRec(val id: Int, val userId: Int, val title: String, val price: Double, val category: String, val condition: String,
                 val location: String, val description: String, val image: String?, val createdAt: Long) { var sold = false; var views = 0 }
class MethodRec(val id: Int, var name: String, var number: String, var image: String?, var description: String?, var active: Int,
                var min: Double = 50.0, var max: Double = 25000.0)
class WalletReqRec(val id: Int, val userId: Int, val methodId: Int, val methodName: String, val amount: Double, val trx: String,
                   val accountName: String, val accountNumber: String, val createdAt: Long) { var status = "pending"; var reason: String? = null }
class TxRec(val id: Int, val userId: Int, val type: String, val amount: Double, val description: String, val createdAt: Long)
class PackageRec(val id: Int, var title: String, var description: String?, var price: Double, var durationType: String, var durationValue: Int)
class VerReqRec(val id: Int, val userId: Int, val packageId: Int, val title: String, val amount: Double, val durationType: String, val durationValue: Int,
                val front: String?, val back: String?, val selfie: String?, val createdAt: Long) { var status = "pending"; var reason: String? = null }
class MonAppRec(val id: Int, val userId: Int, val createdAt: Long) { var status = "pending"; var reason: String? = null }

/** The whole server state. Every request runs under synchronized(db). */
class Db {
    var clock: () -> Long = System::currentTimeMillis
    val zone: ZoneId = ZoneId.systemDefault()

    val users = LinkedHashMap<Int, UserRec>()
    val tokens = HashMap<String, Int>()
    val passwordResets = LinkedHashMap<Int, Long>() // user id -> when a reset was asked for
    val follows = LinkedHashMap<Pair<Int, Int>, Long>() // (follower, followee) -> since
    val posts = LinkedHashMap<Int, PostRec>()
    val comments = LinkedHashMap<Int, CommentRec>()
    val stories = LinkedHashMap<Int, StoryRec>()
    val notifs = LinkedHashMap<Int, NotifRec>()
    val messages = LinkedHashMap<Int, MsgRec>()
    val conversations = HashMap<Set<Int>, Int>()
    val calls = LinkedHashMap<Int, CallRec>()
    val pages = LinkedHashMap<Int, PageRec>()
    val products = LinkedHashMap<Int, ProductRec>()
    val depositMethods = LinkedHashMap<Int, MethodRec>()
    val withdrawMethods = LinkedHashMap<Int, MethodRec>()
    val deposits = LinkedHashMap<Int, WalletReqRec>()
    val withdrawals = LinkedHashMap<Int, WalletReqRec>()
    val transactions = LinkedHashMap<Int, TxRec>()
    val packages = LinkedHashMap<Int, PackageRec>()
    val verRequests = LinkedHashMap<Int, VerReqRec>()
    val monApps = LinkedHashMap<Int, MonAppRec>()
    val files = HashMap<String, Pair<String, ByteArray>>() // key -> (content type, bytes)
    val presigned = HashMap<String, String>() // key -> mime

    val features = linkedMapOf<String, Any>(
        "allow_page_creation" to true, "allow_login" to true, "allow_registration" to true, "allow_chat" to true,
        "allow_reels" to true, "feed_show_text_posts" to true, "feed_show_image_posts" to true, "feed_show_video_posts" to true,
        "daily_text_limit" to 30, "daily_image_limit" to 20, "daily_video_limit" to 10, "daily_story_limit" to 15,
    )
    var maxPagesPerUser = 5 // also served as default_page_create_limit
    var leaderboardLimit = 20
    var reelMaxSeconds = 60
    var idCardRequired = false; var selfieRequired = false; var graceDays = 3
    var latestVersionCode = 1; var latestVersionName = "1.0"; var minVersionCode = 1; var downloadUrl: String? = null
    val requirements = linkedMapOf("followers" to 1000, "posts" to 20, "reels" to 10, "accountAge" to 30)

    private val seq = HashMap<String, Int>()
    fun next(kind: String): Int = seq.merge(kind, 1, Int::plus)!!
    fun now() = clock()
    fun fmt(t: Long): String = TIME.format(Instant.ofEpochMilli(t).atZone(zone))
    fun day(t: Long): LocalDate = Instant.ofEpochMilli(t).atZone(zone).toLocalDate()
    fun flag(key: String) = features[key] == true
    fun limit(key: String) = features[key] as Int

    fun newToken(u: UserRec): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = u.id }

    /** The caller: Bearer token, then auth_token param, then the first id param (in [idKeys]) naming an existing user. */
    fun caller(r: Req, idKeys: List<String> = listOf("user_id")): UserRec? {
        for (t in listOfNotNull(r.bearer, r.opt("auth_token"))) tokens[t]?.let { users[it] }?.let { return it }
        for (k in idKeys) r.int(k)?.let { users[it] }?.let { return it }
        return null
    }
    fun me(r: Req, idKeys: List<String> = listOf("user_id")) = caller(r, idKeys) ?: throw Fail("Not logged in")
    fun user(id: Int?) = id?.let { users[it] } ?: throw Fail("User not found")

    fun isFollowing(a: Int?, b: Int) = a != null && (a to b) in follows
    fun followersOf(u: Int) = follows.keys.count { it.second == u }
    fun followingOf(u: Int) = follows.keys.count { it.first == u }
    fun postsOf(u: Int) = posts.values.filter { it.userId == u }
    fun commentsOf(p: Int) = comments.values.filter { it.postId == p }

    fun isVerified(u: UserRec?) = u != null && (u.verifiedLifetime || (u.verifiedUntil ?: 0L) + graceDays * DAY > now())

    fun canSee(p: PostRec, viewer: Int?) = when (p.privacy.lowercase()) {
        "only me" -> viewer == p.userId
        "friends" -> viewer == p.userId || isFollowing(viewer, p.userId)
        else -> true
    }
    fun visiblePost(id: String?, viewer: Int?): PostRec =
        id?.trim()?.toIntOrNull()?.let { posts[it] }?.takeIf { canSee(it, viewer) } ?: throw Fail("Post not found")

    fun notify(to: Int, actor: Int, action: String, target: String, image: String? = null) {
        if (to != actor && to in users) next("notif").let { notifs[it] = NotifRec(it, to, actor, action, target, image, now()) }
    }

    fun joined(u: UserRec) = "Joined " + Instant.ofEpochMilli(u.createdAt).atZone(zone).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))

    fun userJson(u: UserRec, token: String?) = linkedMapOf(
        "id" to u.id.toString(), "first_name" to u.first, "last_name" to u.last, "email_or_phone" to u.login,
        "dob" to u.dob, "gender" to u.gender, "profile_pic" to u.profilePic, "cover_pic" to u.coverPic,
        "is_verified" to isVerified(u), "bio" to u.bio, "followersCount" to followersOf(u.id),
        "followingCount" to followingOf(u.id), "postsCount" to postsOf(u.id).count { !it.isReel },
        "joinedDate" to joined(u), "auth_token" to token, "is_online" to true,
    )

    fun profileJson(u: UserRec, viewer: UserRec?): Map<String, Any?> {
        val self = viewer?.id == u.id
        val own = postsOf(u.id)
        return linkedMapOf(
            "id" to u.id, "full_name" to u.name,
            "email" to u.login.takeIf { self && '@' in it }, "phone" to u.login.takeIf { self && '@' !in it },
            "profile_pic" to u.profilePic, "cover_pic" to u.coverPic, "bio" to u.bio, "occupation" to u.occupation,
            "location" to u.location, "gender" to u.gender, "dob" to u.dob,
            "is_verified" to if (isVerified(u)) 1 else 0, "is_online" to 1,
            "wallet_balance" to if (self) u.balance else null, "verified_until" to u.verifiedUntil?.let(::fmt),
            "posts_count" to own.count { !it.isReel }, "photos_count" to own.count { it.image != null },
            "reels_count" to own.count { it.isReel }, "followers_count" to followersOf(u.id),
            "following_count" to followingOf(u.id), "is_following" to isFollowing(viewer?.id, u.id), "joinedDate" to joined(u),
        )
    }

    fun commentJson(c: CommentRec): Map<String, Any?> = users[c.userId].let { u ->
        linkedMapOf("id" to c.id.toString(), "postId" to c.postId.toString(), "authorName" to u?.name.orEmpty(),
            "authorAvatar" to u?.profilePic.orEmpty(), "isVerified" to isVerified(u), "text" to c.text,
            "timestamp" to fmt(c.createdAt), "likesCount" to 0, "isLiked" to false, "replies" to emptyList<Any>())
    }

    private fun author(p: PostRec): Triple<String, String, Boolean> {
        val page = p.pageId?.let { pages[it] }
        val u = users[p.userId]
        return if (page != null) Triple(page.name, page.logo.orEmpty(), page.verified)
        else Triple(u?.name.orEmpty(), u?.profilePic.orEmpty(), isVerified(u))
    }

    fun postJson(p: PostRec, viewer: Int?): Map<String, Any?> {
        val (name, avatar, verified) = author(p)
        val mine = viewer?.let { p.reactions[it] }
        val cs = commentsOf(p.id)
        return linkedMapOf(
            "id" to p.id.toString(), "user_id" to p.userId.toString(), "page_id" to p.pageId?.toString(),
            "author_name" to name, "author_avatar" to avatar, "is_verified" to verified, "timestamp" to fmt(p.createdAt),
            "content" to p.content, "background_style" to p.bg, "image_url" to p.image, "video_url" to p.video,
            "is_video" to p.isReel, "likes_count" to p.reactions.size, "comments_count" to cs.size, "shares_count" to 0,
            "views_count" to p.views, "is_liked" to (mine != null), "userReaction" to mine,
            "reactions" to p.reactions.map { (uid, emoji) ->
                val u = users[uid]
                mapOf("userId" to uid.toString(), "userName" to u?.name.orEmpty(), "userAvatar" to u?.profilePic.orEmpty(), "emoji" to emoji)
            },
            "commentsList" to cs.map(::commentJson), "privacy" to p.privacy,
        )
    }

    fun reelJson(p: PostRec, viewer: Int?): Map<String, Any?> {
        val (name, avatar, verified) = author(p)
        val mine = viewer?.let { p.reactions[it] }
        val cs = commentsOf(p.id)
        return linkedMapOf(
            "id" to p.id.toString(), "userId" to p.userId.toString(), "authorName" to name, "authorAvatar" to avatar,
            "isVerified" to verified, "mediaUrl" to p.video.orEmpty(), "caption" to p.content,
            "audioTitle" to (p.audioTitle ?: "Original Audio"), "likesCount" to p.reactions.size, "commentsCount" to cs.size,
            "sharesCount" to 0, "viewsCount" to p.views.toString(), "isLiked" to (mine != null), "userReaction" to mine,
            "isFollowing" to isFollowing(viewer, p.userId),
            "comments" to cs.map { c ->
                val u = users[c.userId]
                linkedMapOf("id" to c.id.toString(), "authorName" to u?.name.orEmpty(), "authorAvatar" to u?.profilePic.orEmpty(),
                    "text" to c.text, "timestamp" to fmt(c.createdAt), "isLiked" to false, "isVerified" to isVerified(u))
            },
        )
    }

    fun pageJson(p: PageRec) = linkedMapOf(
        "id" to p.id.toString(), "user_id" to p.ownerId.toString(), "name" to p.name, "category" to p.category, "bio" to p.bio,
        "logo_url" to p.logo, "banner_url" to p.banner, "email" to p.email, "phone" to p.phone, "website" to p.website,
        "followers_count" to p.followers.size, "likes_count" to posts.values.filter { it.pageId == p.id }.sumOf { it.reactions.size },
        "is_verified" to p.verified, "created_at" to fmt(p.createdAt),
    )

    fun money(v: Double): String = "৳ " + if (v % 1.0 == 0.0) String.format(Locale.US, "%,d", v.toLong()) else String.format(Locale.US, "%,.2f", v)

    fun productJson(p: ProductRec): Map<String, Any?> = users[p.userId].let { u ->
        linkedMapOf(
            "id" to p.id.toString(), "userId" to p.userId.toString(), "title" to p.title, "price" to p.price,
            "formattedPrice" to money(p.price), "currency" to "BDT", "category" to p.category, "condition" to p.condition,
            "location" to p.location, "description" to p.description, "imageUrl" to p.image, "isSold" to p.sold,
            "viewsCount" to p.views, "createdAt" to fmt(p.createdAt), "sellerName" to (u?.name ?: "Seller"),
            "sellerAvatar" to u?.profilePic, "sellerVerified" to isVerified(u),
        )
    }

    fun methodJson(m: MethodRec, withdraw: Boolean): Map<String, Any?> = linkedMapOf<String, Any?>(
        "id" to m.id, "name" to m.name, "number" to m.number, "image_url" to m.image, "description" to m.description,
    ).apply { if (withdraw) { put("min_amount", m.min); put("max_amount", m.max) }; put("is_active", m.active) }

    private fun requester(userId: Int): Map<String, Any?> = users[userId].let { u ->
        linkedMapOf("id" to 0, "user_id" to userId, "user_name" to u?.name, "user_avatar" to u?.profilePic,
            "user_email" to u?.login?.takeIf { '@' in it }, "user_phone" to u?.login?.takeIf { '@' !in it })
    }

    fun walletReqJson(q: WalletReqRec, withdraw: Boolean): Map<String, Any?> = requester(q.userId).toMutableMap().apply {
        put("id", q.id); put("method_id", q.methodId); put("method_name", q.methodName); put("amount", q.amount)
        if (withdraw) { put("account_name", q.accountName); put("account_number", q.accountNumber) } else put("transaction_id", q.trx)
        put("status", q.status); put("rejection_reason", q.reason); put("created_at", fmt(q.createdAt))
    }

    fun verReqJson(q: VerReqRec): Map<String, Any?> = requester(q.userId).toMutableMap().apply {
        put("id", q.id); put("package_id", q.packageId); put("package_title", q.title); put("amount", q.amount)
        put("id_front_url", q.front); put("id_back_url", q.back); put("selfie_url", q.selfie); put("status", q.status)
        put("rejection_reason", q.reason); put("created_at", fmt(q.createdAt)); put("duration_type", q.durationType)
        put("duration_value", q.durationValue)
    }

    fun packageJson(p: PackageRec) = linkedMapOf<String, Any?>("id" to p.id, "title" to p.title, "description" to p.description,
        "price" to p.price, "duration_type" to p.durationType, "duration_value" to p.durationValue)

    fun verificationSettingsJson() = linkedMapOf<String, Any?>("id_card_required" to idCardRequired,
        "selfie_required" to selfieRequired, "grace_period_days" to graceDays)

    fun txJson(t: TxRec) = linkedMapOf<String, Any?>("id" to t.id, "user_id" to t.userId, "type" to t.type, "amount" to t.amount,
        "description" to t.description, "status" to "completed", "created_at" to fmt(t.createdAt))

    fun addTx(userId: Int, type: String, amount: Double, description: String) =
        next("tx").let { transactions[it] = TxRec(it, userId, type, amount, description, now()) }

    /** {counts:{pending,approved,rejected}, requests:[...]} for an admin list filtered by status ("all" or absent = every status). */
    fun <T> adminList(all: Collection<T>, status: (T) -> String, filter: String?, json: (T) -> Any?): Map<String, Any?> = linkedMapOf(
        "counts" to listOf("pending", "approved", "rejected").associateWith { s -> all.count { status(it) == s } },
        "requests" to all.filter { filter == null || filter.equals("all", true) || status(it).equals(filter, true) }
            .reversed().map(json),
    )

    fun media(r: Req): Any? {
        val key = r.path.removePrefix("media/")
        return when (r.method) {
            "PUT", "POST" -> {
                val type = r.header("Content-Type")?.takeUnless { it.startsWith("multipart/", true) }
                    ?: presigned[key] ?: "application/octet-stream"
                val bytes = r.parts.firstOrNull { it.filename != null }?.bytes ?: r.body
                files[key] = type to bytes
                ok("Stored", mapOf("url" to r.base + "media/" + key, "size" to bytes.size))
            }
            else -> files[key]?.let { Reply(200, it.second, it.first) } ?: throw Fail("Not found", 404)
        }
    }

    fun storeFile(folder: String?, filename: String?, type: String, bytes: ByteArray?): String {
        val key = "${safe(folder ?: "uploads")}/${UUID.randomUUID().toString().take(8)}-${safe(filename ?: "file")}"
        if (bytes != null) files[key] = type to bytes else presigned[key] = type
        return key
    }

    private fun safe(s: String) = s.replace(Regex("[^A-Za-z0-9._-]"), "_").trim('.').ifEmpty { "file" }

    companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
