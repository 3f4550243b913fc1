/*
 * Turns each backend request into a Result and keeps the Room cache in line with the server. Every
 * request goes through call, which accepts only a successful HTTP status with a body and otherwise
 * fails with the server's message or the status code. envelope adds a check of the reply's own
 * success flag, and generic applies that check to GenericResponse. Sign-in stores the token and
 * user id in ApiClient, where later requests read them, and caches the user. Sync methods write
 * server lists into the cache, changes to posts and reels refresh the feed, and the exposed flows
 * read from the cache.
 */
package com.example.data.repository

import com.example.data.local.FlikataDatabase
import com.example.data.local.SavedItemEntity
import com.example.data.local.ViewHistoryEntity
import com.example.data.local.toEntity
import com.example.data.local.toModel
import com.example.data.model.AdminDepositRequestsResponse
import com.example.data.model.AdminPackagesData
import com.example.data.model.AppUpdateResponse
import com.example.data.model.CallStatusData
import com.example.data.model.ChatMessage
import com.example.data.model.DashboardData
import com.example.data.model.DepositMethod
import com.example.data.model.FeatureSettingsResponse
import com.example.data.model.FlikataNotification
import com.example.data.model.FlikataPage
import com.example.data.model.GenericResponse
import com.example.data.model.IncomingCallData
import com.example.data.model.InitiateCallData
import com.example.data.model.LeaderboardUser
import com.example.data.model.MarketplaceProduct
import com.example.data.model.Post
import com.example.data.model.ReelModel
import com.example.data.model.ServerMessageItem
import com.example.data.model.Story
import com.example.data.model.SubmitMonetizationData
import com.example.data.model.User
import com.example.data.model.UserProfileData
import com.example.data.model.VerificationPackagesData
import com.example.data.model.VerificationRequestItem
import com.example.data.model.WalletData
import com.example.data.remote.ApiClient
import com.example.data.remote.FlikataApiService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import retrofit2.Response

/**
 * The app's data layer: the backend through [ApiClient] and the Room cache in [FlikataDatabase].
 * Calls return a failed Result carrying the server's message when the server refuses them.
 */
class FlikataRepository(private val database: FlikataDatabase) {
    /**
     * A getter rather than a stored field: each use goes through ApiClient.api, which builds its
     * service again after baseUrl changes.
     */
    private val api: FlikataApiService get() = ApiClient.api

    /**
     * These four flows are created once, when the repository is built, and every collector of this
     * repository shares them.
     */
    val currentUser: Flow<User?> = CurrentUserFlow(database.userDao().getLoggedInUserFlow())
    val posts: Flow<List<Post>> = PostsFlow(database.postDao().getAllPosts())
    val chats: Flow<List<ChatMessage>> = ChatMessagesFlow(database.chatDao().getAllChats())
    val allPages: Flow<List<FlikataPage>> = AllPagesFlow(database.pageDao().getAllPagesFlow())

    /**
     * Throws when nobody is signed in. Inside the lambdas passed to call, envelope and generic,
     * that throw becomes a failed Result with the message Not logged in.
     */
    private fun requireUserId(): String = ApiClient.currentUserId ?: throw Exception("Not logged in")

    /** Runs [block] and returns its body when the HTTP call succeeded. */
    private suspend fun <T> call(block: suspend () -> Response<T>): Result<T> = try {
        // Any exception from the request, the network or requireUserId is caught below and
        // returned as a failure.
        val response = block()
        val body = response.body()
        // A successful status with an empty body also fails. Example: a 204 reply has no error
        // body, so the message falls back to Server error 204.
        if (response.isSuccessful && body != null) Result.success(body)
        else Result.failure(Exception(errorMessage(response.errorBody()?.string()) ?: "Server error ${response.code()}"))
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** The `message` of an error reply's JSON body, if it has one. */
    private fun errorMessage(body: String?): String? =
        try { body?.let { Moshi.Builder().build().adapter(GenericResponse::class.java).fromJson(it)?.message } } catch (e: Exception) { null }

    /** As [call], for the `success/message` envelope: `success:false` fails with the message. */
    private suspend fun <T> envelope(success: (T) -> Boolean, message: (T) -> String?, block: suspend () -> Response<T>): Result<T> =
        call(block).mapCatching { if (success(it)) it else throw Exception(message(it) ?: "Request failed") }

    /**
     * For replies typed as GenericResponse: fails when success is false, carrying the server's
     * message, or Request failed when there is none.
     */
    private suspend fun generic(block: suspend () -> Response<GenericResponse>): Result<GenericResponse> =
        envelope({ it.success }, { it.message }, block)

    // --- Account ---

    private suspend fun signIn(block: suspend () -> Response<com.example.data.model.AuthResponse>): Result<User> =
        envelope({ it.success && it.data != null }, { it.message }, block).mapCatching { response ->
            val user = response.data!!
            // The token and id go into ApiClient before the cache write, so any request sent after
            // a successful sign-in carries the new credentials.
            ApiClient.setCurrentAuthToken(user.authToken)
            ApiClient.setCurrentUserId(user.id)
            // Clearing before inserting keeps an earlier account from staying cached beside the
            // new one.
            database.userDao().clearUsers()
            database.userDao().insertUser(user.toEntity())
            user
        }

    /**
     * Sign-in succeeds only when the reply has success true and a user in data.
     */
    suspend fun login(emailOrPhone: String, password: String): Result<User> =
        signIn { api.login(emailOrPhone, password) }

    suspend fun register(
        firstName: String, lastName: String, accountType: String, emailOrPhone: String,
        dob: String, gender: String, password: String
    ): Result<User> =
        signIn { api.register(firstName, lastName, accountType, emailOrPhone, dob, gender, password) }

    suspend fun forgotPassword(emailOrPhone: String): Result<GenericResponse> = generic { api.forgotPassword(emailOrPhone) }

    /**
     * Signs out on the device only and sends no request. The user table is updated through
     * logoutAll first, then both credentials are cleared, so later requests carry no Authorization
     * header.
     */
    suspend fun logout() {
        database.userDao().logoutAll()
        ApiClient.setCurrentAuthToken(null)
        ApiClient.setCurrentUserId(null)
    }

    /**
     * The data!! cannot fail, because the envelope check already requires non-null data.
     */
    suspend fun fetchUserProfile(userId: String): Result<UserProfileData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.getProfile(userId) }.map { it.data!! }

    // --- Settings ---

    suspend fun getFeatureSettings(): Result<FeatureSettingsResponse> = call { api.getFeatureSettings() }

    suspend fun checkAppUpdate(versionCode: Int, versionName: String): Result<AppUpdateResponse> =
        envelope({ it.success }, { it.message }) { api.checkAppUpdate(versionCode, versionName) }

    // --- Media ---

    /**
     * Asks the server for a presigned URL, PUTs the bytes there and returns the file's public URL.
     * [onProgress] gets the sent fraction after each chunk.
     */
    suspend fun uploadMediaFile(
        fileBytes: ByteArray,
        fileName: String,
        contentType: String,
        folder: String,
        onProgress: (Float) -> Unit = {}
    ): Result<String?> = envelope({ it.success && it.data != null }, { it.message }) {
        // First request: the server returns where to PUT the file and the URL the file will have
        // afterwards.
        api.getUploadUrl(folder = folder, filename = fileName, mime = contentType)
    }.mapCatching { response ->
        val target = response.data!!
        // A content type that OkHttp can't parse gives a null media type rather than an error.
        val body = ChunkedProgressRequestBody(fileBytes, contentType.toMediaTypeOrNull(), onProgress)
        // Sent on ApiClient.httpClient directly, not through api, so the Authorization interceptor
        // never touches the presigned URL.
        val request = Request.Builder().url(target.uploadUrl).put(body).build()
        // execute() blocks, so it runs on the IO dispatcher; use closes the response however the
        // block ends.
        withContext(Dispatchers.IO) {
            ApiClient.httpClient.newCall(request).execute().use {
                // A non-2xx reply from the storage URL throws, and mapCatching turns that into a
                // failed Result, as it does for network errors.
                if (!it.isSuccessful) throw Exception("Upload failed (${it.code})")
            }
        }
        // Returned as the server gave it, so a successful Result can still hold null.
        target.fileUrl
    }

    // --- Posts and stories ---

    suspend fun createPost(
        text: String,
        bg: String,
        privacy: String,
        imageUrl: String?,
        videoUrl: String?,
        isReel: Boolean,
        authorName: String?,
        authorProfilePic: String?,
        authorVerified: Boolean?,
        pageId: String?
    ): Result<Post> {
        // Read before the request so the author name can fall back to the cached user's name.
        val user = database.userDao().getLoggedInUser()
        return call {
            // Example: with authorName null and a cached user Ana with an empty last name, the
            // name sent is Ana, with the trailing space trimmed; with no cached user it is empty.
            // A null image is sent as an empty string, and videoUrl is sent only for reels.
            api.createPost(
                userId = requireUserId(),
                authorName = authorName ?: user?.let { "${it.firstName} ${it.lastName}".trim() } ?: "",
                content = text,
                backgroundStyle = bg,
                privacy = privacy,
                imageUrl = imageUrl ?: "",
                videoUrl = if (isReel) videoUrl else null,
                pageId = pageId
            )
        }
    }

    /** Replaces the cached feed with the server's. */
    suspend fun syncPostsFromServer(): Result<List<Post>> =
        call { api.getPosts(ApiClient.currentUserId) }.mapCatching { posts ->
            database.postDao().replaceAllPosts(posts.map { it.toEntity() })
            // The server list replaces the cached posts before it is returned; a failed request
            // leaves the cache as it was.
            posts
        }

    /** Sends a change to a post, then refreshes the cached feed so the cards show the server's state. */
    private suspend fun <T> changePost(block: suspend () -> Result<T>): Result<T> = block().onSuccess { syncPostsFromServer() }

    /**
     * Likes, reactions, comments and edits go through changePost, so the feed is fetched again
     * after the server accepts them; a failed refresh doesn't change the Result returned.
     */
    suspend fun toggleLike(postId: String) = changePost { generic { api.toggleLike(postId, requireUserId()) } }

    /** A null reaction clears the caller's reaction. */
    suspend fun setReaction(postId: String, reaction: String?) =
        changePost { generic { api.setReaction(postId, requireUserId(), reaction ?: "") } }

    /**
     * The post id goes in the first slot and the second slot is empty; addReelComment uses the
     * slots the other way round.
     */
    suspend fun addComment(postId: String, text: String) =
        changePost { envelope({ it.success }, { it.message }) { api.addComment(postId, "", requireUserId(), text) } }

    suspend fun editPost(postId: String, content: String, privacy: String) =
        changePost { generic { api.editPost(postId, requireUserId(), content, privacy) } }

    /**
     * Deletion skips the full resync and removes only this post from the cache, and only after the
     * server reports success.
     */
    suspend fun deletePost(postId: String) =
        generic { api.deletePost(postId, requireUserId()) }.onSuccess { database.postDao().deletePost(postId) }

    /**
     * Sends a null user id when nobody is signed in, instead of failing; the reply's success flag
     * is not checked.
     */
    suspend fun recordPostView(postId: String) = call { api.recordPostView(postId, ApiClient.currentUserId) }

    /**
     * Local only: the history entry is never sent to the server.
     */
    suspend fun addToHistory(item: ViewHistoryEntity) = database.historyDao().insertHistory(item)

    /**
     * Not cached; a reply with success true but no data gives an empty list.
     */
    suspend fun syncNotificationsFromServer(): Result<List<FlikataNotification>> =
        envelope({ it.success }, { it.message }) { api.getNotifications(ApiClient.currentUserId) }.map { it.data.orEmpty() }

    /**
     * Reels are likewise not cached, and missing data gives an empty list.
     */
    suspend fun syncReelsFromServer(): Result<List<ReelModel>> =
        envelope({ it.success }, { it.message }) { api.getReels(ApiClient.currentUserId) }.map { it.data.orEmpty() }

    /**
     * A null imageUrl is passed through as null, not as an empty string.
     */
    suspend fun addStory(imageUrl: String?, text: String, bg: String): Result<GenericResponse> =
        generic { api.addStory(requireUserId(), imageUrl, text, bg) }

    suspend fun syncStoriesFromServer(): Result<List<Story>> =
        envelope({ it.success }, { it.message }) { api.getStories(ApiClient.currentUserId) }.map { it.data.orEmpty() }

    // --- Calls ---

    suspend fun getCallStatus(callId: Int): CallStatusData? = call { api.getCallStatus(callId) }.getOrNull()?.data

    // --- Saved items ---

    suspend fun isItemSavedDirect(id: String): Boolean = database.savedDao().isItemSaved(id)

    /**
     * Local only: the arguments are copied onto a SavedItemEntity whose id is itemId, with
     * originalItemId kept in its own field.
     */
    suspend fun saveItem(
        itemId: String,
        type: String,
        title: String,
        subtitle: String,
        imageUrl: String?,
        authorName: String,
        authorAvatar: String?,
        isVerified: Boolean,
        originalItemId: String
    ) = database.savedDao().insertSavedItem(
        SavedItemEntity(
            id = itemId,
            itemType = type,
            title = title,
            subtitleOrPrice = subtitle,
            mediaUrl = imageUrl,
            authorOrSellerName = authorName,
            authorOrSellerAvatar = authorAvatar,
            isVerified = isVerified,
            originalId = originalItemId
        )
    )

    /**
     * Removes the entry by the same id that saveItem stored it under.
     */
    suspend fun unsaveItem(id: String) = database.savedDao().deleteSavedItem(id)

    // --- Admin ---

    suspend fun adminApproveDeposit(requestId: Int) = generic { api.adminApproveDeposit(requestId = requestId) }

    /**
     * A null reason is sent as an empty string; the verification rejection below does the same.
     */
    suspend fun adminRejectDeposit(requestId: Int, reason: String?) =
        generic { api.adminRejectDeposit(requestId = requestId, reason = reason ?: "") }

    suspend fun adminApproveVerification(requestId: Int) = generic { api.adminApproveVerification(requestId = requestId) }

    suspend fun adminRejectVerification(requestId: Int, reason: String?) =
        generic { api.adminRejectVerification(requestId = requestId, reason = reason ?: "") }

    /**
     * A null image or description becomes an empty string, and isActive is sent as the Int the
     * caller gives.
     */
    suspend fun adminCreateDepositMethod(name: String, number: String, imageUrl: String?, description: String?, isActive: Int) =
        generic { api.adminCreateDepositMethod(name = name, number = number, imageUrl = imageUrl ?: "", description = description ?: "", isActive = isActive) }

    suspend fun adminEditDepositMethod(id: Int, name: String, number: String, imageUrl: String?, description: String?, isActive: Int) =
        generic { api.adminEditDepositMethod(id = id, name = name, number = number, imageUrl = imageUrl ?: "", description = description ?: "", isActive = isActive) }

    suspend fun adminDeleteDepositMethod(id: Int) = generic { api.adminDeleteDepositMethod(id = id) }

    /**
     * A null description is sent as an empty string, here and in adminEditPackage.
     */
    suspend fun adminCreatePackage(title: String, description: String?, price: Double, durationType: String, durationValue: Int) =
        generic { api.adminCreatePackage(title = title, description = description ?: "", price = price, durationType = durationType, durationValue = durationValue) }

    suspend fun adminEditPackage(id: Int, title: String, description: String?, price: Double, durationType: String, durationValue: Int) =
        generic { api.adminEditPackage(id = id, title = title, description = description ?: "", price = price, durationType = durationType, durationValue = durationValue) }

    suspend fun adminDeletePackage(id: Int) = generic { api.adminDeletePackage(id = id) }

    /**
     * The flags go to the server as 1 or 0. Example: idCardRequired true and selfieRequired false
     * send 1 and 0.
     */
    suspend fun adminSaveVerificationSettings(idCardRequired: Boolean, selfieRequired: Boolean, gracePeriodDays: Int) =
        generic {
            api.adminSaveVerificationSettings(
                idCardRequired = if (idCardRequired) 1 else 0,
                selfieRequired = if (selfieRequired) 1 else 0,
                gracePeriodDays = gracePeriodDays
            )
        }

    // --- Reels ---

    /** Reels made from feed posts carry a "post_" id (ReelsCollector); the server knows them by the post's id. */
    private fun reelKey(reelId: String) = reelId.removePrefix("post_")

    /**
     * Reel likes and reactions also refresh the cached post feed afterwards, the same cache that
     * deleteReel removes from.
     */
    suspend fun toggleReelLike(reelId: String) = changePost { generic { api.toggleReelLike(reelKey(reelId), requireUserId()) } }

    /** A null reaction clears the caller's reaction. */
    suspend fun setReelReaction(reelId: String, reaction: String?) =
        changePost { generic { api.setReelReaction(reelKey(reelId), requireUserId(), reaction ?: "") } }

    /**
     * Example: the reel id post_42 sends 42 in the reel slot with an empty post id; an id without
     * the prefix is sent unchanged.
     */
    suspend fun addReelComment(reelId: String, text: String) =
        changePost { envelope({ it.success }, { it.message }) { api.addComment("", reelKey(reelId), requireUserId(), text) } }

    /**
     * The stripped id is also the key of the cached post removed after success.
     */
    suspend fun deleteReel(reelId: String) =
        generic { api.deleteReel(reelKey(reelId), requireUserId()) }.onSuccess { database.postDao().deletePost(reelKey(reelId)) }

    /**
     * As with recordPostView, a signed-out caller sends a null user id.
     */
    suspend fun recordReelView(reelId: String) = call { api.recordReelView(reelKey(reelId), ApiClient.currentUserId) }

    // --- People: profile, search, friends, notifications, menu ---

    /**
     * Follows ([follow] true) or unfollows a user. The server only toggles, so the toggle is sent
     * only when the server's current state differs; returns the state the server ends with.
     */
    suspend fun followUser(userId: String, follow: Boolean): Result<Boolean> = fetchUserProfile(userId).mapCatching { profile ->
        if (profile.isFollowedByMe == follow) follow
        else envelope({ it.success && it.data != null }, { it.message }) { api.toggleFollowUser(userId.toInt()) }.getOrThrow().data!!.isFollowing
    }

    /** Saves the profile on the server and in the signed-in user kept on the device; a null picture stays as it is. */
    suspend fun updateProfile(fullName: String, bio: String, occupation: String, location: String, profilePic: String?, coverPic: String?) =
        generic { api.updateProfile(requireUserId(), fullName, bio, occupation, location, profilePic, coverPic) }.onSuccess {
            // The device copy changes only if a signed-in user is cached; otherwise only the
            // server has the new profile.
            database.userDao().getLoggedInUser()?.let { u ->
                // The server keeps the old name when a blank one is sent; so does the device.
                val name = fullName.ifBlank { "${u.firstName} ${u.lastName}" }
                // Example: the full name Ana Maria Lopez is stored as first name Ana and last name
                // Maria Lopez; a single word leaves the last name empty. Occupation and location
                // are not stored on the device, and a null picture keeps the cached one.
                database.userDao().insertUser(
                    u.copy(
                        firstName = name.substringBefore(' '), lastName = name.substringAfter(' ', "").trim(), bio = bio,
                        profilePic = profilePic ?: u.profilePic, coverPic = coverPic ?: u.coverPic
                    )
                )
            }
        }

    suspend fun markNotificationAsRead(id: String) = generic { api.markNotificationsRead(requireUserId(), id) }

    suspend fun deleteNotification(id: String) = generic { api.deleteNotification(requireUserId(), id) }

    // --- Chats and calls ---

    /** Replaces the cached conversation list with the server's. */
    suspend fun syncChatsFromServer(): Result<List<ChatMessage>> =
        call { api.getChats(requireUserId()) }.mapCatching { chats ->
            database.chatDao().replaceAllChats(chats.map { it.toEntity() })
            // The cached conversations are replaced before the list is returned; a failed request
            // leaves them as they were.
            chats
        }

    /** The thread with [partnerId]; reading it marks the partner's messages read on the server. */
    suspend fun getMessages(partnerId: String): Result<List<ServerMessageItem>> =
        envelope({ it.success }, { it.message }) { api.getMessages(partnerId, requireUserId()) }.map { it.data?.messages.orEmpty() }

    suspend fun sendMessage(partnerId: String, text: String): Result<GenericResponse> =
        generic { api.sendMessage(partnerId, text, text, senderId = requireUserId()) }

    suspend fun initiateCall(receiverId: String): Result<InitiateCallData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.initiateCall(requireUserId(), receiverId) }.map { it.data!! }

    /** The call ringing for the signed-in user; null when there is none, or no user, or the check fails. */
    suspend fun checkIncomingCall(): IncomingCallData? =
        call { api.checkIncomingCall(requireUserId()) }.getOrNull()?.data?.takeIf { it.hasCall }

    suspend fun answerCall(callId: Int): Result<GenericResponse> = generic { api.answerCall(callId) }

    suspend fun endCall(callId: Int, reason: String, duration: Int): Result<GenericResponse> =
        generic { api.endCall(callId, reason, duration) }

    // --- Pages ---

    /**
     * Caches the server's pages. The API has no page-update endpoint, so a page's logo and cover
     * change only here ([updatePage]); a cached page keeps its own.
     */
    suspend fun syncPagesFromServer(): Result<List<FlikataPage>> =
        envelope({ it.success }, { it.message }) { api.getPages() }.mapCatching { response ->
            val cached = database.pageDao().getAllPages().associateBy { it.id }
            // Nothing is deleted first, so a page missing from the reply stays in the cache.
            database.pageDao().insertAllPages(response.data.map { page ->
                val entity = page.toEntity()
                // A page already cached keeps its own logo and banner, which updatePage may have
                // changed; a new page takes the server's.
                cached[entity.id]?.let { entity.copy(logoUrl = it.logoUrl, bannerUrl = it.bannerUrl) } ?: entity
            })
            // Returns the server's list without the merge, so its logos may differ from the cached
            // ones.
            response.data
        }

    suspend fun createPage(
        name: String, category: String, bio: String, logoUrl: String?, bannerUrl: String?,
        email: String?, phone: String?, website: String?
    ): Result<FlikataPage?> = envelope({ it.success }, { it.message }) {
        // Null optional fields are sent as empty strings; the page from the reply, when present,
        // is cached at once.
        api.createPage(requireUserId(), name, category, bio, logoUrl ?: "", bannerUrl ?: "", email ?: "", phone ?: "", website ?: "")
    }.mapCatching { response -> response.data?.also { database.pageDao().insertPage(it.toEntity()) } }

    /** Follows the page, or unfollows it when already followed; the cached pages then show the new count. */
    suspend fun followPage(pageId: String) =
        generic { api.followPage(pageId, requireUserId()) }.onSuccess { syncPagesFromServer() }

    /** A null logo or cover keeps the page's own. */
    suspend fun updatePage(pageId: String, logoUrl: String?, bannerUrl: String?): Result<FlikataPage> = runCatching {
        // Runs only on the device; a page that isn't cached gives a failed Result, because
        // runCatching catches the throw.
        val page = database.pageDao().getPageById(pageId) ?: throw Exception("Page not found")
        // Example: with logoUrl set and bannerUrl null, the logo changes and the cached banner
        // stays; the saved row is returned as a model.
        page.copy(logoUrl = logoUrl ?: page.logoUrl, bannerUrl = bannerUrl ?: page.bannerUrl)
            .also { database.pageDao().insertPage(it) }.toModel()
    }

    // --- Marketplace, saved items, history ---

    suspend fun getMarketplaceProducts(category: String): Result<List<MarketplaceProduct>> =
        envelope({ it.success }, { it.message }) { api.getMarketplaceProducts(category = category) }.map { it.data }

    suspend fun createMarketplaceProduct(
        title: String, price: Double, category: String, condition: String, location: String, description: String, imageUrl: String
    ): Result<MarketplaceProduct?> = envelope({ it.success }, { it.message }) {
        // Fails if nobody is signed in; the Result holds null when the reply has no product.
        api.createMarketplaceProduct(requireUserId(), title, price, category, condition, location, description, imageUrl)
    }.map { it.data }

    /**
     * Reads straight from the saved-items table, filtered by type, with no server call.
     */
    fun savedItems(type: String): Flow<List<SavedItemEntity>> = database.savedDao().getSavedItemsByType(type)

    /**
     * History is likewise read only from the cache, filtered by type.
     */
    fun history(type: String): Flow<List<ViewHistoryEntity>> = database.historyDao().getHistoryByType(type)

    suspend fun deleteHistoryItem(id: String) = database.historyDao().deleteHistory(id)

    /**
     * Clears only the entries of the given type.
     */
    suspend fun clearHistory(type: String) = database.historyDao().clearHistoryByType(type)

    // --- Wallet and verified badge ---

    suspend fun getWallet(): Result<WalletData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.getWallet(requireUserId()) }.map { it.data!! }

    /**
     * Only sends the request; the wallet is not fetched again here, and the same holds for
     * submitWithdraw.
     */
    suspend fun submitDeposit(methodId: Int, methodName: String, amount: Double, transactionId: String) =
        generic { api.submitDeposit(requireUserId(), methodId, methodName, amount, transactionId) }

    suspend fun submitWithdraw(methodId: Int, methodName: String, amount: Double, accountName: String, accountNumber: String) =
        generic { api.submitWithdraw(requireUserId(), methodId, methodName, amount, accountName, accountNumber) }

    /**
     * Fails unless the reply has both success true and data.
     */
    suspend fun getVerificationPackages(): Result<VerificationPackagesData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.getVerificationPackages(requireUserId()) }.map { it.data!! }

    /**
     * Null document URLs are passed through as null, unlike the admin calls, which send empty
     * strings.
     */
    suspend fun submitVerificationRequest(packageId: Int, idFrontUrl: String?, idBackUrl: String?, selfieUrl: String?) =
        generic { api.submitVerificationRequest(requireUserId(), packageId, idFrontUrl, idBackUrl, selfieUrl) }

    // --- Admin panel ---

    suspend fun getAdminDepositRequests(status: String): Result<AdminDepositRequestsResponse> =
        envelope({ it.success }, { it.message }) { api.getAdminDepositRequests(status) }

    /**
     * Missing data and a missing request list both give an empty list.
     */
    suspend fun getAdminVerificationRequests(status: String): Result<List<VerificationRequestItem>> =
        envelope({ it.success }, { it.message }) { api.getAdminVerificationRequests(status) }.map { it.data?.requests.orEmpty() }

    suspend fun getAdminDepositMethods(): Result<List<DepositMethod>> =
        envelope({ it.success }, { it.message }) { api.getAdminDepositMethods() }.map { it.data.orEmpty() }

    suspend fun getAdminPackages(): Result<AdminPackagesData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.getAdminPackages() }.map { it.data!! }

    /**
     * When success is false, the failure message is always Request failed, because the reply's
     * message is not read.
     */
    suspend fun updateFeatureSettings(values: Map<String, String>): Result<FeatureSettingsResponse> =
        envelope({ it.success }, { null }) { api.updateFeatureSettings(values) }

    suspend fun getPageSettings() = envelope({ it.success }, { it.message }) { api.getPageSettings() }

    suspend fun updatePageSettings(maxPagesPerUser: Int) = generic { api.updatePageSettings(maxPagesPerUser) }

    /**
     * Returns the whole reply; getLeaderboard reads its userLimit.
     */
    suspend fun getLeaderboardSettings() = envelope({ it.success }, { it.message }) { api.getLeaderboardSettings() }

    suspend fun updateLeaderboardSettings(userLimit: Int) = generic { api.updateLeaderboardSettings(userLimit) }

    // --- Dashboard and leaderboard ---

    suspend fun getDashboard(period: String): Result<DashboardData> =
        envelope({ it.success && it.data != null }, { it.message }) { api.getDashboard(requireUserId(), period) }.map { it.data!! }

    suspend fun submitMonetization(): Result<SubmitMonetizationData?> =
        envelope({ it.success }, { it.message }) { api.submitMonetization(requireUserId()) }.map { it.data }

    /** The top users, as many as the leaderboard settings allow. */
    suspend fun getLeaderboard(): Result<List<LeaderboardUser>> {
        // Makes two requests; if the settings request fails or has no userLimit, 20 is used.
        // Example: settings giving 50 ask the server for 50 users.
        val limit = getLeaderboardSettings().getOrNull()?.userLimit ?: 20
        return envelope({ it.success }, { it.message }) { api.getLeaderboard(limit) }.map { it.data }
    }
}
