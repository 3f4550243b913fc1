// In-memory stand-in for the Flikata PHP backend (the real server can't be had here): pages,
// marketplace, wallet, verification, dashboard, leaderboard, admin settings, app update and uploads.
package stubs

import java.time.Instant
import java.time.temporal.ChronoUnit

private fun Db.method(r: Req, all: MutableMap<Int, MethodRec>, withdraw: Boolean): Any? {
    if (r.method != "POST") return ok(null, all.values.map { methodJson(it, withdraw) })
    fun existing() = r.int("id")?.let { all[it] } ?: throw Fail("Method not found")
    fun fill(m: MethodRec) {
        m.name = r.str("name").ifEmpty { throw Fail("Name is required") }
        m.number = r.str("number").ifEmpty { throw Fail("Number is required") }
        m.image = r.opt("image_url"); m.description = r.opt("description"); m.active = if (r.int("is_active") == 0) 0 else 1
        if (withdraw) {
            m.min = r.dbl("min_amount") ?: 50.0; m.max = r.dbl("max_amount") ?: 25000.0
            if (m.min < 0 || m.max < m.min) throw Fail("Minimum must be at most the maximum")
        }
    }
    return when (r.str("action")) {
        "create" -> MethodRec(next(if (withdraw) "wmethod" else "dmethod"), "", "", null, null, 1).also { fill(it); all[it.id] = it }.let { ok("Method created") }
        "edit" -> { fill(existing()); ok("Method updated") }
        "delete" -> { all.remove(existing().id); ok("Method deleted") }
        else -> throw Fail("Unknown action")
    }
}

private fun Db.walletRequests(r: Req, all: MutableMap<Int, WalletReqRec>, withdraw: Boolean): Any? {
    if (r.method != "POST") return ok(null, adminList(all.values, { it.status }, r.opt("status") ?: r.opt("tab")) { walletReqJson(it, withdraw) })
    val q = r.int("request_id")?.let { all[it] } ?: throw Fail("Request not found")
    if (q.status != "pending") throw Fail("Request already ${q.status}")
    val u = user(q.userId)
    return when (r.str("action")) {
        "approve" -> {
            if (withdraw) {
                if (u.balance < q.amount) throw Fail("Insufficient user balance")
                u.balance -= q.amount
                addTx(u.id, "withdraw", q.amount, "Withdraw via ${q.methodName} to ${q.accountNumber}")
            } else {
                u.balance += q.amount
                addTx(u.id, "deposit", q.amount, "Deposit via ${q.methodName} (TrxID ${q.trx})")
            }
            q.status = "approved"
            ok(if (withdraw) "Withdrawal approved" else "Deposit approved and credited")
        }
        "reject" -> { q.status = "rejected"; q.reason = r.opt("reason"); ok("Request rejected") }
        else -> throw Fail("Unknown action")
    }
}

private fun Db.verificationUser(u: UserRec): Map<String, Any?> {
    val until = u.verifiedUntil
    return linkedMapOf("id" to u.id, "full_name" to u.name, "profile_pic" to u.profilePic, "is_verified" to isVerified(u),
        "verified_until" to until?.let(::fmt), "is_lifetime" to u.verifiedLifetime,
        "remaining_seconds" to if (until == null || u.verifiedLifetime) 0L else maxOf(0L, (until - now()) / 1000),
        "is_grace_active" to (!u.verifiedLifetime && until != null && now() >= until && isVerified(u)),
        "wallet_balance" to u.balance)
}

private fun Db.extendVerification(u: UserRec, type: String, value: Int) {
    if (type.lowercase().startsWith("life")) { u.verifiedLifetime = true; return }
    val unit = when (type.lowercase().trimEnd('s').removeSuffix("ly")) {
        "week" -> ChronoUnit.WEEKS; "month" -> ChronoUnit.MONTHS; "year" -> ChronoUnit.YEARS; else -> ChronoUnit.DAYS
    }
    val base = Instant.ofEpochMilli(maxOf(now(), u.verifiedUntil ?: 0L)).atZone(zone)
    u.verifiedUntil = base.plus(value.toLong(), unit).toInstant().toEpochMilli()
}

private fun Db.pkgFields(r: Req, p: PackageRec) {
    p.title = r.str("title").ifEmpty { throw Fail("Title is required") }
    p.description = r.opt("description")
    p.price = r.dbl("price")?.takeIf { it >= 0 } ?: throw Fail("Enter a valid price")
    p.durationType = r.str("duration_type").ifEmpty { throw Fail("Duration type is required") }
    p.durationValue = r.int("duration_value") ?: 1
    if (p.durationValue < 1 && !p.durationType.lowercase().startsWith("life")) throw Fail("Duration must be at least 1")
}

private fun Db.criteria(u: UserRec): Map<String, Map<String, Any?>> {
    val own = postsOf(u.id)
    val current = mapOf("followers" to followersOf(u.id), "posts" to own.count { !it.isReel }, "reels" to own.count { it.isReel },
        "accountAge" to ((now() - u.createdAt) / DAY).toInt())
    val titles = mapOf("followers" to "Followers", "posts" to "Posts", "reels" to "Reels", "accountAge" to "Account age (days)")
    return requirements.mapValues { (k, req) ->
        linkedMapOf("current" to current.getValue(k), "required" to req, "isMet" to (current.getValue(k) >= req), "title" to titles[k])
    }
}

private fun Db.contentItem(p: PostRec) = linkedMapOf("id" to p.id.toString(), "type" to if (p.isReel) "reel" else "post",
    "content" to p.content, "mediaUrl" to (p.video ?: p.image), "thumbnailUrl" to p.image, "viewsCount" to p.views,
    "likesCount" to p.reactions.size, "commentsCount" to commentsOf(p.id).size, "sharesCount" to 0, "createdAt" to fmt(p.createdAt))

private fun Db.featureJson(message: String? = null): Map<String, Any?> =
    linkedMapOf<String, Any?>("success" to true) + features + mapOf("default_page_create_limit" to maxPagesPerUser, "message" to message)

fun businessRoutes(): Map<String, Handler> = mapOf(
    "pages/get_pages.php" to h { r ->
        val owner = r.int("user_id")
        ok(null, pages.values.reversed().filter { owner == null || it.ownerId == owner }.map(::pageJson))
    },
    "pages/create_page.php" to h { r ->
        val u = me(r)
        if (!flag("allow_page_creation")) throw Fail("Page creation is currently disabled")
        val name = r.str("name").ifEmpty { throw Fail("Page name is required") }
        if (pages.values.count { it.ownerId == u.id } >= maxPagesPerUser) throw Fail("Page limit reached: at most $maxPagesPerUser per user")
        val p = PageRec(next("page"), u.id, name, r.str("category").ifEmpty { "Creator" }, r.str("bio"), r.opt("logo_url"),
            r.opt("banner_url"), r.opt("email"), r.opt("phone"), r.opt("website"), now())
        pages[p.id] = p
        ok("Page created", pageJson(p))
    },
    "pages/follow_page.php" to h { r ->
        val u = me(r)
        val p = r.int("page_id")?.let { pages[it] } ?: throw Fail("Page not found")
        ok(if (p.followers.remove(u.id)) "Page unfollowed" else { p.followers.add(u.id); "Page followed" })
    },
    "pages/page_settings.php" to h { r ->
        if (r.method == "POST") {
            maxPagesPerUser = r.int("max_pages_per_user")?.takeIf { it >= 0 } ?: throw Fail("Invalid page limit")
            ok("Page settings updated")
        } else linkedMapOf("success" to true, "max_pages_per_user" to maxPagesPerUser)
    },

    "marketplace/get_products.php" to h { r ->
        val cat = r.opt("category")?.takeUnless { it.equals("All", true) }
        val q = r.opt("query"); val loc = r.opt("location"); val seller = r.int("user_id")
        ok(null, products.values.reversed().filter { p ->
            (cat == null || p.category.equals(cat, true)) && (loc == null || p.location.contains(loc, true)) &&
                (seller == null || p.userId == seller) && (q == null || p.title.contains(q, true) || p.description.contains(q, true))
        }.map(::productJson))
    },
    "marketplace/create_product.php" to h { r ->
        val u = me(r)
        val title = r.str("title").ifEmpty { throw Fail("Title is required") }
        val price = r.dbl("price")?.takeIf { it >= 0 } ?: throw Fail("Enter a valid price")
        val p = ProductRec(next("product"), u.id, title, price, r.str("category").ifEmpty { "General" }, r.str("condition").ifEmpty { "New" },
            r.str("location").ifEmpty { "Dhaka, Bangladesh" }, r.str("description"), r.opt("image_url"), now())
        products[p.id] = p
        ok("Product listed", productJson(p))
    },
    "marketplace/delete_product.php" to h { r ->
        val u = me(r)
        val p = r.int("product_id")?.let { products[it] } ?: throw Fail("Product not found")
        if (p.userId != u.id) throw Fail("You can only delete your own products")
        products.remove(p.id)
        ok("Product deleted")
    },

    "wallet/get_wallet.php" to h { r ->
        val u = me(r)
        ok(null, linkedMapOf(
            "wallet_balance" to u.balance, "account_id" to "FLK%06d".format(u.id), "user_name" to u.name,
            "methods" to depositMethods.values.filter { it.active == 1 }.map { methodJson(it, false) },
            "withdraw_methods" to withdrawMethods.values.filter { it.active == 1 }.map { methodJson(it, true) },
            "transactions" to transactions.values.filter { it.userId == u.id }.reversed().map(::txJson),
            "deposit_requests" to deposits.values.filter { it.userId == u.id }.reversed().map { walletReqJson(it, false) },
            "withdraw_requests" to withdrawals.values.filter { it.userId == u.id }.reversed().map { walletReqJson(it, true) },
        ))
    },
    "wallet/deposit.php" to h { r ->
        val u = me(r)
        val m = r.int("method_id")?.let { depositMethods[it] }?.takeIf { it.active == 1 } ?: throw Fail("Deposit method not available")
        val amount = r.dbl("amount")?.takeIf { it > 0 } ?: throw Fail("Enter a valid amount")
        val trx = r.str("transaction_id").ifEmpty { throw Fail("Transaction ID is required") }
        if (deposits.values.any { it.trx.equals(trx, true) && it.status != "rejected" }) throw Fail("This transaction ID has already been submitted")
        next("deposit").let { deposits[it] = WalletReqRec(it, u.id, m.id, r.str("method_name").ifEmpty { m.name }, amount, trx, "", "", now()) }
        ok("Deposit request submitted")
    },
    "wallet/withdraw.php" to h { r ->
        val u = me(r)
        val m = r.int("method_id")?.let { withdrawMethods[it] }?.takeIf { it.active == 1 } ?: throw Fail("Withdraw method not available")
        val amount = r.dbl("amount")?.takeIf { it > 0 } ?: throw Fail("Enter a valid amount")
        if (amount < m.min || amount > m.max) throw Fail("Amount must be between ${money(m.min)} and ${money(m.max)}")
        val number = r.str("account_number").ifEmpty { throw Fail("Account number is required") }
        val held = withdrawals.values.filter { it.userId == u.id && it.status == "pending" }.sumOf { it.amount }
        if (amount > u.balance - held) throw Fail("Insufficient balance")
        next("withdraw").let { withdrawals[it] = WalletReqRec(it, u.id, m.id, r.str("method_name").ifEmpty { m.name }, amount, "", r.str("account_name"), number, now()) }
        ok("Withdraw request submitted")
    },
    "wallet/admin_methods.php" to h { r -> method(r, depositMethods, false) },
    "wallet/admin_withdraw_methods.php" to h { r -> method(r, withdrawMethods, true) },
    "wallet/admin_requests.php" to h { r -> walletRequests(r, deposits, false) },
    "wallet/admin_withdraw_requests.php" to h { r -> walletRequests(r, withdrawals, true) },

    "verification/get_packages.php" to h { r ->
        val u = me(r)
        ok(null, linkedMapOf("packages" to packages.values.map(::packageJson), "settings" to verificationSettingsJson(), "user" to verificationUser(u)))
    },
    "verification/submit_request.php" to h { r ->
        val u = me(r)
        val p = r.int("package_id")?.let { packages[it] } ?: throw Fail("Package not found")
        if (u.verifiedLifetime) throw Fail("Your account is already verified for lifetime")
        if (verRequests.values.any { it.userId == u.id && it.status == "pending" }) throw Fail("You already have a pending verification request")
        val front = r.opt("id_front_url"); val selfie = r.opt("selfie_url")
        if (idCardRequired && front == null) throw Fail("A photo of your ID card is required")
        if (selfieRequired && selfie == null) throw Fail("A selfie is required")
        if (u.balance < p.price) throw Fail("Insufficient wallet balance: ${money(p.price)} needed")
        u.balance -= p.price
        val q = VerReqRec(next("verification"), u.id, p.id, p.title, p.price, p.durationType, p.durationValue, front, r.opt("id_back_url"), selfie, now())
        verRequests[q.id] = q
        if (p.price > 0) addTx(u.id, "verification", p.price, "Verified badge: ${p.title}")
        ok("Verification request submitted")
    },
    "verification/admin_requests.php" to h { r ->
        if (r.method != "POST") return@h ok(null, adminList(verRequests.values, { it.status }, r.opt("status"), ::verReqJson))
        val q = r.int("request_id")?.let { verRequests[it] } ?: throw Fail("Request not found")
        if (q.status != "pending") throw Fail("Request already ${q.status}")
        val u = user(q.userId)
        when (r.str("action")) {
            "approve" -> { extendVerification(u, q.durationType, q.durationValue); q.status = "approved"; ok("User verified") }
            "reject" -> {
                q.status = "rejected"; q.reason = r.opt("reason")
                if (q.amount > 0) { u.balance += q.amount; addTx(u.id, "refund", q.amount, "Refund: verification request rejected") }
                ok("Rejected and refunded")
            }
            else -> throw Fail("Unknown action")
        }
    },
    "verification/admin_packages.php" to h { r ->
        if (r.method != "POST") return@h ok(null, linkedMapOf("settings" to verificationSettingsJson(), "packages" to packages.values.map(::packageJson)))
        fun existing() = r.int("id")?.let { packages[it] } ?: throw Fail("Package not found")
        when (r.str("action")) {
            "save_settings" -> {
                r.flag("id_card_required")?.let { idCardRequired = it }
                r.flag("selfie_required")?.let { selfieRequired = it }
                r.int("grace_period_days")?.let { if (it < 0) throw Fail("Invalid grace period"); graceDays = it }
                ok("Settings saved")
            }
            "create_package" -> PackageRec(next("package"), "", null, 0.0, "", 1).also { pkgFields(r, it); packages[it.id] = it }.let { ok("Package created") }
            "edit_package" -> { pkgFields(r, existing()); ok("Package updated") }
            "delete_package" -> { packages.remove(existing().id); ok("Package deleted") }
            else -> throw Fail("Unknown action")
        }
    },

    "dashboard/get_dashboard.php" to h { r ->
        val u = me(r)
        val period = r.opt("period") ?: "7d"
        val days = Regex("(\\d+)([dhmy])").matchEntire(period.lowercase())?.destructured?.let { (n, unit) ->
            n.toLong() * when (unit) { "h" -> 1.0 / 24; "m" -> 30.0; "y" -> 365.0; else -> 1.0 }
        }
        val since = days?.let { now() - (it * DAY).toLong() } ?: Long.MIN_VALUE
        val own = postsOf(u.id).reversed()
        val recent = own.filter { it.createdAt >= since }
        val crit = criteria(u)
        val met = crit.values.count { it["isMet"] == true }
        val last = monApps.values.lastOrNull { it.userId == u.id }
        ok(null, linkedMapOf(
            "period" to period,
            "performance" to linkedMapOf("totalViews" to recent.sumOf { it.views },
                "engagement" to recent.sumOf { it.reactions.size + commentsOf(it.id).size },
                "newFollowers" to follows.entries.count { it.key.second == u.id && it.value >= since },
                "totalPosts" to own.count { !it.isReel }, "totalReels" to own.count { it.isReel }),
            "monetization" to linkedMapOf("revenueShareText" to "Earn 55% revenue share from ad views on your content",
                "revenueSharePercent" to 55, "isMonetized" to (last?.status == "approved"), "applicationStatus" to (last?.status ?: "none"),
                "allCriteriaMet" to (met == crit.size), "fulfilledCount" to met, "totalCriteria" to crit.size, "criteria" to crit,
                "lastApplication" to last?.let { mapOf("id" to it.id.toString(), "status" to it.status, "rejectionReason" to it.reason, "createdAt" to fmt(it.createdAt)) }),
            "recentContent" to recent.take(5).map { contentItem(it) },
            "allContent" to own.map { contentItem(it) },
        ))
    },
    "dashboard/submit_monetization.php" to h { r ->
        val u = me(r)
        when (monApps.values.lastOrNull { it.userId == u.id }?.status) {
            "pending" -> throw Fail("Your application is already under review")
            "approved" -> throw Fail("Your account is already monetized")
        }
        val crit = criteria(u)
        val unmet = crit.values.filter { it["isMet"] != true }
        if (unmet.isNotEmpty()) throw Fail("Not eligible yet: " + unmet.joinToString { "${it["title"]} ${it["current"]}/${it["required"]}" })
        val a = MonAppRec(next("monetization"), u.id, now()).also { monApps[it.id] = it }
        ok("Application submitted", linkedMapOf("application_id" to a.id.toString(), "user_name" to u.name,
            "account_age_days" to crit.getValue("accountAge")["current"], "followers_count" to crit.getValue("followers")["current"],
            "posts_count" to crit.getValue("posts")["current"], "reels_count" to crit.getValue("reels")["current"],
            "submission_time" to fmt(a.createdAt), "status" to a.status))
    },

    "leaderboard/get_leaderboard.php" to h { r ->
        val n = minOf(r.int("limit")?.takeIf { it > 0 } ?: leaderboardLimit, leaderboardLimit)
        val rows = users.values.map { u ->
            val own = postsOf(u.id)
            val likes = own.sumOf { p -> p.reactions.keys.count { it != u.id } }
            val cs = own.sumOf { p -> commentsOf(p.id).count { it.userId != u.id } }
            Triple(u, Triple(likes, cs, followersOf(u.id)), likes + cs + followersOf(u.id))
        }.sortedWith(compareByDescending<Triple<UserRec, *, Int>> { it.third }.thenBy { it.first.id }).take(n)
        ok(null, rows.mapIndexed { i, (u, t, score) ->
            linkedMapOf("id" to u.id.toString(), "name" to u.name, "avatar_url" to u.profilePic, "is_verified" to isVerified(u),
                "rank" to i + 1, "total_likes" to t.first, "total_comments" to t.second, "total_followers" to t.third, "engagement_score" to score)
        })
    },
    "leaderboard/leaderboard_settings.php" to h { r ->
        if (r.method == "POST") {
            leaderboardLimit = r.int("user_limit")?.takeIf { it >= 1 } ?: throw Fail("Invalid user limit")
            ok("Leaderboard settings updated")
        } else linkedMapOf("success" to true, "user_limit" to leaderboardLimit)
    },
    "app/get_feature_settings.php" to h { r ->
        if (r.method != "POST") return@h featureJson()
        for ((k, v) in r.form) when {
            k == "default_page_create_limit" -> maxPagesPerUser = v.trim().toIntOrNull()?.takeIf { it >= 0 } ?: throw Fail("Invalid value for $k")
            features[k] is Boolean -> features[k] = r.flag(k) ?: throw Fail("Invalid value for $k")
            features[k] is Int -> features[k] = v.trim().toIntOrNull()?.takeIf { it >= 0 } ?: throw Fail("Invalid value for $k")
        }
        featureJson("Settings updated")
    },
    "app/check_update.php" to h { r ->
        val current = r.int("current_version_code") ?: 0
        linkedMapOf("success" to true, "message" to if (current < latestVersionCode) "A new version is available" else "You are on the latest version",
            "update_available" to (current < latestVersionCode), "is_mandatory" to (current < minVersionCode),
            "latest_version_code" to latestVersionCode, "latest_version_name" to latestVersionName, "download_url" to downloadUrl)
    },

    "get_upload_url.php" to h { r ->
        val key = storeFile(r.opt("folder") ?: "reels", r.opt("filename"), r.opt("mime") ?: "video/mp4", null)
        val url = r.base + "media/" + key
        ok(null, linkedMapOf("upload_url" to url, "file_url" to url, "key" to key))
    },
    "upload.php" to h { r ->
        val f = r.parts.firstOrNull { it.name == "file" && it.filename != null } ?: r.parts.firstOrNull { it.filename != null }
            ?: throw Fail("No file uploaded")
        if (f.bytes.isEmpty()) throw Fail("Empty file")
        val type = f.contentType ?: "application/octet-stream"
        val key = storeFile(r.opt("folder")?.trim('"'), f.filename, type, f.bytes)
        ok("Uploaded", linkedMapOf("url" to r.base + "media/" + key, "bucket_name" to "flikata-media", "size" to f.bytes.size.toLong(), "mime" to type))
    },
)
