// In-memory stand-in for the Flikata PHP backend (the real server can't be had here): accounts,
// profiles, posts, comments, reels, stories, notifications, chats and calls.
package stubs

fun h(f: Handler): Handler = f

private fun normLogin(s: String) = s.trim().let { if ('@' in it) it.lowercase() else it.replace(Regex("[\\s-]"), "") }

private fun privacy(s: String) = listOf("Public", "Friends", "Only Me").firstOrNull { it.equals(s.trim(), true) } ?: "Public"

private fun Db.auth(u: UserRec, message: String) = ok(message, userJson(u, newToken(u)))

private fun Db.postsToday(userId: Int, kind: String) = posts.values.count { it.userId == userId && it.kind == kind && day(it.createdAt) == day(now()) }

private fun Db.newPost(u: UserRec, page: PageRec?, content: String, bg: String?, privacy: String, image: String?, video: String?, audio: String?): PostRec {
    val kind = if (video != null) "video" else if (image != null) "image" else "text"
    if (video != null && !flag("allow_reels")) throw Fail("Reels are currently disabled")
    val max = limit("daily_${kind}_limit")
    if (postsToday(u.id, kind) >= max) throw Fail("Daily $kind post limit reached ($max)")
    return PostRec(next("post"), u.id, page?.id, content, bg, privacy, image, video, audio, now()).also { posts[it.id] = it }
}

/** Sets (emoji non-blank) or clears the caller's reaction; notifies the owner when a reaction is new. */
private fun Db.react(p: PostRec, u: UserRec, emoji: String?): String {
    val what = if (p.isReel) "reel" else "post"
    if (emoji.isNullOrBlank()) { p.reactions.remove(u.id); return "Reaction removed" }
    val fresh = p.reactions.put(u.id, emoji) == null
    if (fresh) notify(p.userId, u.id, if (emoji.equals("Like", true)) "liked your $what" else "reacted $emoji to your $what", p.id.toString(), p.image)
    return "Reaction saved"
}

private fun Db.toggle(p: PostRec, u: UserRec, emoji: String) =
    if (p.reactions.containsKey(u.id)) { p.reactions.remove(u.id); "Unliked" } else { react(p, u, emoji); "Liked" }

private fun Db.recordView(p: PostRec, viewer: UserRec?): Map<String, Any?> {
    val reason = when {
        viewer == null -> null
        viewer.id == p.userId -> "own_content"
        !p.viewers.add(viewer.id) -> "already_viewed"
        else -> null
    }
    if (reason == null) p.views++
    return ok(null, linkedMapOf("views_count" to p.views, "counted" to (reason == null), "reason" to reason))
}

private fun Db.ownPost(r: Req, key: String, what: String): Pair<UserRec, PostRec> {
    val u = me(r)
    val p = r.int(key)?.let { posts[it] } ?: throw Fail("${what.replaceFirstChar { it.uppercase() }} not found")
    if (p.userId != u.id) throw Fail("You can only change your own $what")
    return u to p
}

private fun Db.deletePost(p: PostRec) {
    posts.remove(p.id)
    comments.values.removeIf { it.postId == p.id }
}

private fun Db.conversationId(a: Int, b: Int) = conversations.getOrPut(setOf(a, b)) { next("conversation") }

private fun Db.refreshCalls() = calls.values.filter { it.status == "ringing" && now() - it.createdAt > 60_000 }.forEach { endCall(it, "missed", null) }

private fun Db.endCall(c: CallRec, reason: String, duration: Int?) {
    val answered = c.acceptedAt != null
    c.duration = duration?.takeIf { it > 0 } ?: c.acceptedAt?.let { ((now() - it) / 1000).toInt() } ?: 0
    c.status = reason
    val text = if (answered) "Audio call · %d:%02d".format(c.duration / 60, c.duration % 60) else "Missed audio call"
    next("message").let { messages[it] = MsgRec(it, c.caller, c.receiver, text, now(), callNotice = true, missedCall = !answered) }
    conversationId(c.caller, c.receiver)
}

private fun Db.call(r: Req): CallRec {
    refreshCalls()
    val c = r.int("call_id")?.let { calls[it] } ?: throw Fail("Call not found")
    caller(r, emptyList())?.let { if (it.id != c.caller && it.id != c.receiver) throw Fail("Not your call") }
    return c
}

private fun Db.callJson(c: CallRec): Map<String, Any?> = users[c.caller].let { u ->
    linkedMapOf("call_id" to c.id, "channel_name" to "flikata_call_${c.id}", "caller_id" to c.caller, "receiver_id" to c.receiver,
        "caller_name" to u?.name.orEmpty(), "caller_avatar" to u?.profilePic.orEmpty(), "caller_verified" to isVerified(u), "status" to c.status)
}

fun socialRoutes(): Map<String, Handler> = mapOf(
    "auth/register.php" to h { r ->
        if (!flag("allow_registration")) throw Fail("Registration is currently disabled")
        val first = r.str("first_name"); val login = normLogin(r.str("email_or_phone")); val pw = r.param("password").orEmpty()
        val type = r.str("account_type").lowercase().ifEmpty { if ('@' in login) "email" else "phone" }
        if (first.isEmpty() || login.isEmpty() || pw.isEmpty()) throw Fail("First name, email or phone and password are required")
        if (type == "email" && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(login)) throw Fail("Enter a valid email address")
        if (users.values.any { it.login == login }) throw Fail("An account with this email or phone already exists")
        val u = UserRec(next("user"), first, r.str("last_name"), login, pw, type, r.opt("dob"), r.opt("gender"), now())
        users[u.id] = u
        auth(u, "Registration successful")
    },
    "auth/login.php" to h { r ->
        if (!flag("allow_login")) throw Fail("Login is currently disabled")
        val u = users.values.firstOrNull { it.login == normLogin(r.str("email_or_phone")) } ?: throw Fail("Account not found")
        if (u.password != r.param("password")) throw Fail("Incorrect password")
        auth(u, "Login successful")
    },
    // A known account's reset request is recorded; this replacement sends no mail or SMS.
    "auth/forgot_password.php" to h { r ->
        val u = users.values.firstOrNull { it.login == normLogin(r.str("email_or_phone")) } ?: throw Fail("No account found with this email or phone")
        passwordResets[u.id] = now()
        ok("Password reset instructions have been sent")
    },

    "profile/get_profile.php" to h { r ->
        val viewer = caller(r, emptyList())
        ok(null, profileJson(user(r.int("user_id") ?: viewer?.id), viewer))
    },
    "profile/update_profile.php" to h { r ->
        val u = me(r)
        r.opt("full_name")?.let { u.first = it.substringBefore(' '); u.last = it.substringAfter(' ', "").trim() }
        r.param("bio")?.let { u.bio = it.trim().ifEmpty { null } }
        r.param("occupation")?.let { u.occupation = it.trim().ifEmpty { null } }
        r.param("location")?.let { u.location = it.trim().ifEmpty { null } }
        r.param("profile_pic")?.let { u.profilePic = it.trim().ifEmpty { null } }
        r.param("cover_pic")?.let { u.coverPic = it.trim().ifEmpty { null } }
        ok("Profile updated")
    },
    "profile/toggle_follow.php" to h { r ->
        val u = me(r, emptyList())
        val target = user(r.int("user_id"))
        if (target.id == u.id) throw Fail("You cannot follow yourself")
        val following = if (follows.remove(u.id to target.id) != null) false else {
            follows[u.id to target.id] = now()
            notify(target.id, u.id, "started following you", u.id.toString())
            true
        }
        ok(if (following) "Followed" else "Unfollowed", mapOf("is_following" to following, "followers_count" to followersOf(target.id)))
    },

    "posts/get_posts.php" to h { r ->
        val viewer = caller(r)?.id
        posts.values.reversed().filter { p ->
            canSee(p, viewer) && flag(if (p.isReel) "feed_show_video_posts" else if (p.image != null) "feed_show_image_posts" else "feed_show_text_posts")
        }.map { postJson(it, viewer) }
    },
    "posts/create_post.php" to h { r ->
        try {
            val u = me(r)
            val image = r.opt("image_url"); val video = r.opt("video_url"); val content = r.param("content").orEmpty().trim()
            if (content.isEmpty() && image == null && video == null) throw Fail("Post cannot be empty")
            val page = r.opt("page_id")?.let { id -> id.toIntOrNull()?.let { pages[it] } ?: throw Fail("Page not found") }
            if (page != null && page.ownerId != u.id) throw Fail("You can only post as your own page")
            postJson(newPost(u, page, content, r.opt("background_style"), privacy(r.str("privacy")), image, video, null), u.id)
        } catch (f: Fail) {
            throw Fail(f.message, 400)
        }
    },
    "posts/edit_post.php" to h { r ->
        val (_, p) = ownPost(r, "post_id", "post")
        r.param("content")?.let { p.content = it.trim() }
        r.opt("privacy")?.let { p.privacy = privacy(it) }
        ok("Post updated")
    },
    "posts/delete_post.php" to h { r ->
        deletePost(ownPost(r, "post_id", "post").second)
        ok("Post deleted")
    },
    "posts/toggle_like.php" to h { r ->
        val u = me(r)
        ok(toggle(visiblePost(r.param("post_id"), u.id), u, "Like"))
    },
    "posts/set_reaction.php" to h { r ->
        val u = me(r)
        ok(react(visiblePost(r.param("post_id"), u.id), u, r.opt("emoji")))
    },
    "posts/record_view.php" to h { r ->
        val u = caller(r)
        recordView(visiblePost(r.param("post_id"), u?.id), u)
    },

    "comments/get_comments.php" to h { r ->
        val p = visiblePost(r.opt("post_id") ?: r.opt("reel_id") ?: throw Fail("post_id or reel_id is required"), caller(r)?.id)
        ok(null, commentsOf(p.id).map(::commentJson))
    },
    "comments/add_comment.php" to h { r ->
        val u = me(r)
        val p = visiblePost(r.opt("post_id") ?: r.opt("reel_id") ?: throw Fail("post_id or reel_id is required"), u.id)
        val text = r.param("text").orEmpty().trim().ifEmpty { throw Fail("Comment cannot be empty") }
        val c = CommentRec(next("comment"), p.id, u.id, text, now()).also { comments[it.id] = it }
        notify(p.userId, u.id, "commented on your ${if (p.isReel) "reel" else "post"}", p.id.toString(), p.image)
        ok("Comment added", commentJson(c))
    },

    "reels/get_reels.php" to h { r ->
        val viewer = caller(r)?.id
        ok(null, posts.values.reversed().filter { it.isReel && canSee(it, viewer) }.map { reelJson(it, viewer) })
    },
    "reels/add_reel.php" to h { r ->
        val u = me(r)
        val media = r.opt("media_url") ?: throw Fail("media_url is required")
        val p = newPost(u, null, r.param("caption").orEmpty().trim(), null, "Public", null, media, r.opt("audio_title"))
        ok("Reel added", reelJson(p, u.id))
    },
    "reels/delete_reel.php" to h { r ->
        val (_, p) = ownPost(r, "reel_id", "reel")
        if (!p.isReel) throw Fail("Reel not found")
        deletePost(p)
        ok("Reel deleted")
    },
    "reels/toggle_like.php" to h { r ->
        val u = me(r)
        ok(toggle(visiblePost(r.param("reel_id"), u.id), u, r.opt("reaction") ?: "Like"))
    },
    "reels/set_reaction.php" to h { r ->
        val u = me(r)
        ok(react(visiblePost(r.param("reel_id"), u.id), u, r.opt("reaction")))
    },
    "reels/record_view.php" to h { r ->
        val u = caller(r)
        recordView(visiblePost(r.param("reel_id"), u?.id), u)
    },
    "reels/reel_settings.php" to h { r ->
        if (r.method == "POST") r.int("max_duration_seconds")?.let { if (it < 1) throw Fail("Invalid duration"); reelMaxSeconds = it }
        ok(null, mapOf("max_duration_seconds" to reelMaxSeconds))
    },

    "stories/get_stories.php" to h { r ->
        val viewer = caller(r)?.id
        val live = stories.values.filter { now() - it.createdAt < DAY }.reversed().sortedByDescending { it.userId == viewer }
        ok(null, live.map { s ->
            val u = users[s.userId]
            linkedMapOf("id" to s.id.toString(), "author_name" to u?.name.orEmpty(), "author_avatar" to u?.profilePic.orEmpty(),
                "story_image" to s.image.orEmpty(), "is_user_story" to (s.userId == viewer), "text_content" to s.text,
                "background_color" to s.bg)
        })
    },
    "stories/add_story.php" to h { r ->
        val u = me(r)
        val image = r.opt("story_image"); val text = r.opt("text_content")
        if (image == null && text == null) throw Fail("Story cannot be empty")
        val max = limit("daily_story_limit")
        if (stories.values.count { it.userId == u.id && day(it.createdAt) == day(now()) } >= max) throw Fail("Daily story limit reached ($max)")
        next("story").let { stories[it] = StoryRec(it, u.id, image, text, r.opt("background_color"), now()) }
        ok("Story added")
    },

    "notifications/get_notifications.php" to h { r ->
        val u = me(r)
        val mine = notifs.values.filter { it.userId == u.id }.reversed()
        ok(null, mine.map { n ->
            val a = users[n.actorId]
            linkedMapOf("id" to n.id.toString(), "user" to a?.name.orEmpty(), "action" to n.action, "target" to n.target,
                "time" to fmt(n.createdAt), "unread" to n.unread, "avatar" to a?.profilePic, "image" to n.image)
        }) + ("unread_count" to mine.count { it.unread })
    },
    "notifications/mark_read.php" to h { r ->
        val u = me(r)
        val id = r.int("id")
        val hit = notifs.values.filter { it.userId == u.id && (id == null || it.id == id) }
        if (id != null && hit.isEmpty()) throw Fail("Notification not found")
        hit.forEach { it.unread = false }
        ok("Marked as read")
    },
    "notifications/delete_notification.php" to h { r ->
        val u = me(r)
        val id = r.int("id")
        if (!notifs.values.removeIf { it.userId == u.id && (id == null || it.id == id) } && id != null) throw Fail("Notification not found")
        ok("Deleted")
    },

    "chats/get_conversations.php" to h { r ->
        val u = caller(r) ?: return@h emptyList<Any>()
        messages.values.filter { it.from == u.id || it.to == u.id }.groupBy { if (it.from == u.id) it.to else it.from }
            .map { (partner, ms) -> partner to ms }.sortedByDescending { it.second.last().id }
            .map { (partner, ms) ->
                val p = users[partner]; val last = ms.last()
                linkedMapOf("id" to partner.toString(), "threadId" to partner.toString(), "senderId" to partner.toString(),
                    "senderName" to (p?.name ?: "User"), "senderAvatar" to p?.profilePic.orEmpty(), "isVerified" to isVerified(p),
                    "message" to last.text, "timestamp" to fmt(last.createdAt), "is_voice_message" to false,
                    "is_missed_call" to last.missedCall, "unreadCount" to ms.count { it.to == u.id && !it.read }, "isOnline" to true)
            }
    },
    "chats/get_messages.php" to h { r ->
        val u = me(r)
        val partner = user(r.int("partner_id"))
        val ms = messages.values.filter { (it.from == u.id && it.to == partner.id) || (it.from == partner.id && it.to == u.id) }
        ms.filter { it.to == u.id }.forEach { it.read = true }
        ok(null, linkedMapOf("conversation_id" to conversations[setOf(u.id, partner.id)], "messages" to ms.map { m ->
            linkedMapOf("id" to m.id.toString(), "text" to m.text, "isMe" to (m.from == u.id), "time" to fmt(m.createdAt),
                "isEdited" to false, "isCallNotice" to m.callNotice)
        }))
    },
    "chats/send_message.php" to h { r ->
        val u = me(r, listOf("sender_id", "user_id"))
        if (!flag("allow_chat")) throw Fail("Chat is currently disabled")
        val partner = user(r.int("partner_id") ?: r.int("receiver_id"))
        if (partner.id == u.id) throw Fail("You cannot message yourself")
        val text = (r.param("text")?.takeIf { it.isNotBlank() } ?: r.param("message")).orEmpty().trim()
        if (text.isEmpty()) throw Fail("Message cannot be empty")
        next("message").let { messages[it] = MsgRec(it, u.id, partner.id, text, now()) }
        conversationId(u.id, partner.id)
        ok("Message sent")
    },

    "calls/initiate_call.php" to h { r ->
        val u = me(r, listOf("caller_id"))
        val to = user(r.int("receiver_id"))
        if (to.id == u.id) throw Fail("You cannot call yourself")
        refreshCalls()
        if (calls.values.any { it.status in setOf("ringing", "accepted") && (to.id == it.caller || to.id == it.receiver) }) throw Fail("User is busy on another call")
        val c = CallRec(next("call"), u.id, to.id, now()).also { calls[it.id] = it }
        ok("Calling", callJson(c))
    },
    "calls/check_incoming_call.php" to h { r ->
        val u = me(r)
        refreshCalls()
        val c = calls.values.lastOrNull { it.receiver == u.id && it.status == "ringing" }
        ok(null, c?.let { mapOf("has_call" to true) + callJson(it) } ?: mapOf("has_call" to false))
    },
    "calls/answer_call.php" to h { r ->
        val c = call(r)
        caller(r, emptyList())?.let { if (it.id != c.receiver) throw Fail("Only the receiver can answer") }
        if (c.status != "ringing") throw Fail("Call is no longer ringing")
        c.status = "accepted"; c.acceptedAt = now()
        ok("Call accepted")
    },
    "calls/end_call.php" to h { r ->
        val c = call(r)
        if (c.status == "ringing" || c.status == "accepted") endCall(c, r.opt("reason") ?: "ended", r.int("duration"))
        ok("Call ${c.status}")
    },
    "calls/get_call_status.php" to h { r ->
        val c = call(r)
        val secs = if (c.status == "accepted") c.acceptedAt?.let { ((now() - it) / 1000).toInt() } ?: 0 else c.duration
        ok(null, linkedMapOf("call_id" to c.id, "status" to c.status, "channel_name" to "flikata_call_${c.id}", "duration_seconds" to secs))
    },
)
