/*
 * Holds the UI state of the whole app and routes every user action to FlikataRepository, the
 * single data source built here from the local database. Screens read StateFlows and call the
 * methods, and coroutines in viewModelScope do the network work and write results back into the
 * flows. Navigation is a current screen plus a back stack. Server calls that change data go
 * through change, changeReel or walletRequest, which decide what follows success and how failure
 * is shown. Three init blocks key work to the signed-in user: the feed loads and incoming calls
 * are polled while someone is signed in, and the repository's posts and pages flows are collected
 * from the start.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.FlikataDatabase
import com.example.data.local.ViewHistoryEntity
import com.example.data.model.AdminDepositRequestsResponse
import com.example.data.model.ChatMessage
import com.example.data.model.DashboardData
import com.example.data.model.DepositMethod
import com.example.data.model.FeatureSettingsResponse
import com.example.data.model.FlikataNotification
import com.example.data.model.FlikataPage
import com.example.data.model.GenericResponse
import com.example.data.model.IncomingCallData
import com.example.data.model.LeaderboardUser
import com.example.data.model.MarketplaceProduct
import com.example.data.model.Post
import com.example.data.model.PostUploadState
import com.example.data.model.ReelModel
import com.example.data.model.ServerMessageItem
import com.example.data.model.Story
import com.example.data.model.SubmitMonetizationData
import com.example.data.model.User
import com.example.data.model.UserProfileData
import com.example.data.model.VerificationPackage
import com.example.data.model.VerificationPackagesData
import com.example.data.model.VerificationRequestItem
import com.example.data.model.WalletData
import com.example.data.model.WithdrawMethod
import com.example.data.repository.FlikataRepository
import com.example.ui.screens.friends.FriendItem
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One repository for the view model's lifetime; it is public, so screens can call it directly
     * as well as through the methods below.
     */
    val repository = FlikataRepository(FlikataDatabase.getDatabase(application))

    // --- Navigation ---
    private val _currentScreen = MutableStateFlow(Screen.SPLASH)
    /**
     * The screen shown; it changes only through navigateTo and navigateBack.
     */
    val currentScreen: StateFlow<Screen> = _currentScreen.asStateFlow()
    /**
     * Screens to return to, newest last; it is emptied whenever HOME or LOGIN is reached.
     */
    private val backStack = ArrayDeque<Screen>()

    /**
     * Pushes the screen being left, except SPLASH and LOGIN, then shows the new one. Going to the
     * screen already shown changes nothing, though PROFILE's selection is still cleared first.
     */
    fun navigateTo(screen: Screen) {
        // PROFILE reached by navigation alone (bottom bar, menu) shows the signed-in user.
        if (screen == Screen.PROFILE) {
            profileUserId.value = null
            profileUserName.value = null
        }
        val current = _currentScreen.value
        if (screen == current) return
        // Splash and the sign-in screens are not returned to with back.
        if (current != Screen.SPLASH && current != Screen.LOGIN) backStack.addLast(current)
        // The push above is undone here, so HOME and LOGIN always start with an empty stack. For
        // example, HOME → PROFILE → CHAT_DETAIL leaves [HOME, PROFILE], and two backs return to
        // HOME.
        if (screen == Screen.HOME || screen == Screen.LOGIN) backStack.clear()
        _currentScreen.value = screen
    }

    fun navigateBack() {
        // With an empty stack, back falls to HOME for a signed-in user and to LOGIN otherwise, so
        // it never leaves the app from here.
        _currentScreen.value = backStack.removeLastOrNull()
            ?: if (currentUser.value != null) Screen.HOME else Screen.LOGIN
    }

    // --- Session and appearance ---
    val currentUser: StateFlow<User?> = repository.currentUser.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * The page the user posts as; submitPost reads its name, logo, verified flag and id, and null
     * means the personal profile.
     */
    val activePage = MutableStateFlow<FlikataPage?>(null)

    private val _isDarkMode = MutableStateFlow(false)
    val isDarkMode: StateFlow<Boolean> = _isDarkMode.asStateFlow()

    fun toggleDarkMode() {
        _isDarkMode.value = !_isDarkMode.value
    }

    /**
     * The cleanup runs only after the repository's logout returns. navigateTo(LOGIN) then empties
     * the back stack, so back cannot reach the previous user's screens.
     */
    fun logout() {
        viewModelScope.launch {
            repository.logout()
            activePage.value = null
            // The next user starts with none of this user's follows, wallet, badge status or stats.
            _followingIds.value = emptySet()
            _wallet.value = null
            _verificationData.value = null
            _dashboard.value = null
            listOf(yourFriends, friendRequests, friendSuggestions).forEach { it.clear() }
            offeredFriends.clear()
            navigateTo(Screen.LOGIN)
        }
    }

    // --- Server feature settings and notices ---
    private val _featureSettings = MutableStateFlow(FeatureSettingsResponse())
    val featureSettings: StateFlow<FeatureSettingsResponse> = _featureSettings.asStateFlow()
    /**
     * A message for the notice dialog; null means none. Sign-in blocks, refused changes and failed
     * posts all write here.
     */
    val featureNoticeDialog = MutableStateFlow<String?>(null)

    fun refreshFeatureSettings() {
        viewModelScope.launch {
            // A failed fetch keeps the settings already held, which start as a default
            // FeatureSettingsResponse.
            repository.getFeatureSettings().getOrNull()?.let { _featureSettings.value = it }
        }
    }

    // --- App update ---
    val isUpdateAvailable = MutableStateFlow(false)
    private val _isUpdateMandatory = MutableStateFlow(false)
    val isUpdateMandatory: StateFlow<Boolean> = _isUpdateMandatory.asStateFlow()
    private val _isCheckingUpdate = MutableStateFlow(false)
    val isCheckingUpdate: StateFlow<Boolean> = _isCheckingUpdate.asStateFlow()
    private val _latestVersionName = MutableStateFlow<String?>(null)
    val latestVersionName: StateFlow<String?> = _latestVersionName.asStateFlow()
    private val _updateDownloadUrl = MutableStateFlow<String?>(null)
    val updateDownloadUrl: StateFlow<String?> = _updateDownloadUrl.asStateFlow()

    fun checkForAppUpdates() {
        // A check already running makes this call do nothing. The flag is cleared in finally, so a
        // failed check does not block later ones.
        if (_isCheckingUpdate.value) return
        _isCheckingUpdate.value = true
        viewModelScope.launch {
            try {
                val app = getApplication<Application>()
                val info = app.packageManager.getPackageInfo(app.packageName, 0)
                @Suppress("DEPRECATION")
                repository.checkAppUpdate(info.versionCode, info.versionName ?: "").getOrNull()?.let {
                    _isUpdateMandatory.value = it.isMandatory
                    _latestVersionName.value = it.latestVersionName
                    _updateDownloadUrl.value = it.downloadUrl
                    isUpdateAvailable.value = it.updateAvailable
                }
            } catch (e: Exception) {
                // A failed check is only logged; the update flags keep their previous values.
                Log.w("FlikataUpdate", "Update check failed: ${e.message}")
            } finally {
                _isCheckingUpdate.value = false
            }
        }
    }

    // --- Sign in, register, forgot password ---
    private val _authError = MutableStateFlow<String?>(null)
    val authError: StateFlow<String?> = _authError.asStateFlow()
    private val _authLoading = MutableStateFlow(false)
    val authLoading: StateFlow<Boolean> = _authLoading.asStateFlow()

    val loginEmailOrPhone = MutableStateFlow("")
    val loginPassword = MutableStateFlow("")

    val regFirstName = MutableStateFlow("")
    val regLastName = MutableStateFlow("")
    val regAccountType = MutableStateFlow("phone")
    val regIdentifier = MutableStateFlow("")
    val regGender = MutableStateFlow("")
    val regPassword = MutableStateFlow("")
    val regConfirmPassword = MutableStateFlow("")
    val regDob = MutableStateFlow("2000-01-01") // the date the register form shows until one is picked

    val forgotPasswordEmailOrPhone = MutableStateFlow("")
    private val _forgotPasswordSubmitted = MutableStateFlow(false)
    val forgotPasswordSubmitted: StateFlow<Boolean> = _forgotPasswordSubmitted.asStateFlow()

    /** Runs a sign-in call with the loading flag set; on success the user lands on HOME. */
    private fun signIn(call: suspend () -> Result<User>) {
        _authError.value = null
        _authLoading.value = true
        viewModelScope.launch {
            // The call runs inside the coroutine, and the loading flag is cleared before the
            // result is looked at, whichever way it went.
            val result = call()
            _authLoading.value = false
            result.onSuccess {
                // The typed passwords are wiped only on success; the identifier fields keep their
                // text.
                loginPassword.value = ""
                regPassword.value = ""
                regConfirmPassword.value = ""
                navigateTo(Screen.HOME)
            }.onFailure { _authError.value = it.message ?: "Something went wrong" }
        }
    }

    fun performLogin() {
        val id = loginEmailOrPhone.value.trim()
        when {
            // Order counts: a turned-off feature wins over empty fields, so the user sees the
            // notice dialog and not a form error.
            !_featureSettings.value.allowLogin -> featureNoticeDialog.value = "Login is turned off for now. Please try again later."
            id.isEmpty() || loginPassword.value.isEmpty() -> _authError.value = "Please enter your email or phone and password"
            else -> signIn { repository.login(id, loginPassword.value) }
        }
    }

    fun performRegister() {
        // All six fields must be non-blank after trimming; regAccountType and regConfirmPassword
        // are not in this check.
        val fields = listOf(regFirstName, regLastName, regIdentifier, regGender, regDob, regPassword).map { it.value.trim() }
        when {
            !_featureSettings.value.allowRegistration -> featureNoticeDialog.value = "Registration is turned off for now. Please try again later."
            fields.any { it.isEmpty() } -> _authError.value = "Please fill in all fields"
            // Length is checked on the untrimmed password, so "abc12" (5 characters) fails here
            // before the match check is reached.
            regPassword.value.length < 6 -> _authError.value = "Password must be at least 6 characters"
            regPassword.value != regConfirmPassword.value -> _authError.value = "Passwords do not match"
            else -> signIn {
                repository.register(
                    regFirstName.value.trim(), regLastName.value.trim(), regAccountType.value, regIdentifier.value.trim(),
                    regDob.value, regGender.value, regPassword.value
                )
            }
        }
    }

    /** Asks the server to send reset instructions for the typed identifier. */
    fun performForgotPassword() {
        // Blank input is refused before any call; the identifier sent is the trimmed value.
        if (forgotPasswordEmailOrPhone.value.isBlank()) {
            _authError.value = "Please enter your email or phone number"
            return
        }
        _authError.value = null
        _authLoading.value = true
        viewModelScope.launch {
            val result = repository.forgotPassword(forgotPasswordEmailOrPhone.value.trim())
            _authLoading.value = false
            result.onSuccess { _forgotPasswordSubmitted.value = true }
                .onFailure { _authError.value = it.message ?: "Something went wrong" }
        }
    }

    /**
     * Empties the form and the submitted flag, so reopening the screen shows the input form again.
     */
    fun resetForgotPasswordState() {
        forgotPasswordEmailOrPhone.value = ""
        _forgotPasswordSubmitted.value = false
        _authError.value = null
    }

    // --- Feed state used by submitPost ---
    val _postUploadState = MutableStateFlow(PostUploadState())
    val postUploadState: StateFlow<PostUploadState> = _postUploadState.asStateFlow()
    val _notifications = MutableStateFlow<List<FlikataNotification>>(emptyList())
    /**
     * Derived and kept eagerly, so every change to _notifications, including a local mark-as-read,
     * updates the badge count.
     */
    val unreadNotificationsCount: StateFlow<Int> =
        _notifications.map { list -> list.count { it.unread } }.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
    val _reels = MutableStateFlow<List<ReelModel>>(emptyList())
    val _stories = MutableStateFlow<List<Story>>(emptyList())
    val stories: StateFlow<List<Story>> = _stories.asStateFlow()

    fun syncReelsFromServer() {
        viewModelScope.launch {
            // A failed sync leaves the reels already shown.
            repository.syncReelsFromServer().getOrNull()?.let { _reels.value = it }
        }
    }

    // --- Home feed ---
    val posts: StateFlow<List<Post>> = repository.posts.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Kept here, not in a composable, so the feed's scroll position survives leaving and reopening
     * HOME.
     */
    val homeListState = LazyListState()
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    private val _highlightedPostId = MutableStateFlow<String?>(null)
    val highlightedPostId: StateFlow<String?> = _highlightedPostId.asStateFlow()
    private val _fullScreenImageUrl = MutableStateFlow<String?>(null)
    val fullScreenImageUrl: StateFlow<String?> = _fullScreenImageUrl.asStateFlow()
    private val _activeStoryIndex = MutableStateFlow(0)
    val activeStoryIndex: StateFlow<Int> = _activeStoryIndex.asStateFlow()

    /** Fetches the feed, the stories and the notifications. */
    fun refreshFeed() {
        viewModelScope.launch {
            // The flag is set inside the coroutine and cleared only after all three syncs have
            // finished one after another.
            _isRefreshing.value = true
            // Its result is not read; the feed shown comes from repository.posts.
            repository.syncPostsFromServer()
            repository.syncStoriesFromServer().onSuccess { _stories.value = it }
            repository.syncNotificationsFromServer().onSuccess { _notifications.value = it }
            _isRefreshing.value = false
        }
    }

    /** Shows the post in the home feed, scrolled to. */
    fun openPost(postId: String) {
        _highlightedPostId.value = postId
        navigateTo(Screen.HOME)
    }

    /**
     * The same as openPost, for callers holding a numeric id.
     */
    fun selectPostById(postId: Int) = openPost(postId.toString())

    fun clearHighlightedPost() {
        _highlightedPostId.value = null
    }

    fun openImageViewer(url: String) {
        _fullScreenImageUrl.value = url
        navigateTo(Screen.FULL_IMAGE_VIEWER)
    }

    fun openStoryViewer(index: Int) {
        _activeStoryIndex.value = index
        navigateTo(Screen.STORY_VIEWER)
    }

    /** The user whose profile PROFILE shows, and the name to show while it loads. */
    val profileUserId = MutableStateFlow<String?>(null)
    val profileUserName = MutableStateFlow<String?>(null)

    fun openUserProfile(userId: String, name: String? = null) {
        // navigateTo(PROFILE) clears the profile selection, so the id and name must be set after
        // it or they would be wiped.
        navigateTo(Screen.PROFILE)
        profileUserId.value = userId
        profileUserName.value = name
    }

    val selectedPageProfile = MutableStateFlow<FlikataPage?>(null)

    fun openPageProfile(page: FlikataPage) {
        selectedPageProfile.value = page
        navigateTo(Screen.PAGE_PROFILE)
    }

    /** Runs a change on the server; a refusal shows its message in the notice dialog. */
    private fun change(block: suspend () -> Result<*>) {
        // Success is ignored here, and callers add their own steps with onSuccess inside the
        // block. A failure's message, which may be null, goes to the notice dialog.
        viewModelScope.launch { block().onFailure { featureNoticeDialog.value = it.message } }
    }

    fun toggleLike(postId: String) = change { repository.toggleLike(postId) }

    fun setReaction(postId: String, reaction: String?) = change { repository.setReaction(postId, reaction) }

    fun addComment(postId: String, text: String) = change { repository.addComment(postId, text) }

    fun editPost(postId: String, content: String, privacy: String) = change { repository.editPost(postId, content, privacy) }

    fun deletePost(postId: String) = change { repository.deletePost(postId) }

    fun toggleSavePost(post: Post) {
        // Hands the post and this view model to the two-argument toggleSavePost.
        viewModelScope.launch { toggleSavePost(post, this@MainViewModel) }
    }

    /** Puts the post at the top of the viewing history (by its kind) and counts the view on the server. */
    fun recordPostViewHistory(post: Post) {
        viewModelScope.launch {
            // A video flag or any video URL makes it VIDEO, even when an image is present; a post
            // with neither kind of media is TEXT.
            val type = when {
                post.isVideo || !post.videoUrl.isNullOrBlank() -> "VIDEO"
                !post.imageUrl.isNullOrBlank() -> "IMAGE"
                else -> "TEXT"
            }
            // The id is "post_" plus the post id, so viewing the same post again reuses one
            // history id.
            repository.addToHistory(
                ViewHistoryEntity(
                    id = "post_${post.id}",
                    itemType = type,
                    titleOrContent = post.content.ifBlank { "Post by ${post.authorName}" },
                    authorName = post.authorName,
                    authorAvatar = post.authorAvatar,
                    isVerified = post.isVerified,
                    mediaUrl = if (type == "VIDEO") post.videoUrl else post.imageUrl,
                    timestampText = post.timestamp
                )
            )
            // The server count is sent only after the local history write returns.
            repository.recordPostView(post.id)
        }
    }

    init {
        refreshFeatureSettings()
        // The feed loads once a user is signed in (at start for a stored user, or after sign-in).
        viewModelScope.launch {
            // Fires once for each new signed-in id. The ids A, null, A give two refreshes, since
            // distinctUntilChanged passes A again after null.
            currentUser.map { it?.id }.distinctUntilChanged().filterNotNull().collect { refreshFeed() }
        }
    }


    /**
     * Uploads the picked media, creates the post on the server, then shows a local "published"
     * notification. The upload banner follows each step through _postUploadState.
     */
    fun submitPost(
        imgUrl: String?,
        videoUrl: String?,
        content: String,
        bgStyle: String,
        privacy: String,
        isVideo: Boolean,
        snippet: String,
    ) {
        // Set before the coroutine starts, so the banner shows the snippet and media at once.
        _postUploadState.value = PostUploadState(isUploading = true, postSnippet = snippet, postImage = imgUrl, postVideo = videoUrl, isVideo = isVideo)
        viewModelScope.launch {
            val app = getApplication<Application>()

            // Upload image/video to Cloudflare R2
            var uploadedImageUrl: String? = null
            var uploadedVideoUrl: String? = null

            if (!imgUrl.isNullOrBlank()) {
                val imgBytes = try {
                    val file = File(imgUrl)
                    if (file.exists()) file.readBytes()
                    else if (imgUrl.startsWith("content://") || imgUrl.startsWith("file://")) {
                        app.contentResolver.openInputStream(Uri.parse(imgUrl))?.use { it.readBytes() }
                    } else null
                } catch (e: Exception) {
                    Log.e("FlikataUpload", "Cannot read image bytes: ${e.message}", e)
                    null
                }
                // Type comes from the path's ending, and anything but .png or .webp is sent as
                // JPEG. The file name carries the current time in milliseconds.
                if (imgBytes != null && imgBytes.isNotEmpty()) {
                    val ext = when {
                        imgUrl.endsWith(".png") -> "png"
                        imgUrl.endsWith(".webp") -> "webp"
                        else -> "jpg"
                    }
                    val mime = when (ext) {
                        "png" -> "image/png"
                        "webp" -> "image/webp"
                        else -> "image/jpeg"
                    }
                    val fileName = "post_${System.currentTimeMillis()}.$ext"
                    // Upload progress is scaled to 90% and kept in [0.01, 0.95]: a fraction of 0.5
                    // shows 0.45, 0 shows 0.01, and 1.0 shows 0.9.
                    val uploadResult = repository.uploadMediaFile(
                        fileBytes = imgBytes,
                        fileName = fileName,
                        contentType = mime,
                        folder = "images",
                        onProgress = { frac ->
                            val mappedProgress = (frac * 0.9f).coerceIn(0.01f, 0.95f)
                            _postUploadState.value = _postUploadState.value.copy(progress = mappedProgress)
                        },
                    )
                    // A failed upload is only logged; uploadedImageUrl stays null and the post is
                    // still created below.
                    if (uploadResult.isSuccess) {
                        uploadedImageUrl = uploadResult.getOrNull()
                        Log.d("FlikataUpload", "Successfully uploaded to Cloudflare R2: $uploadedImageUrl")
                    } else {
                        Log.e("FlikataUpload", "Cloudflare R2 upload error: ${uploadResult.exceptionOrNull()?.message}")
                    }
                }
            }

            if (!videoUrl.isNullOrBlank()) {
                // Same reading rules as the image, but errors are dropped silently. The video is
                // always sent as video/mp4 to the reels folder.
                val videoBytes = try {
                    val file = File(videoUrl)
                    if (file.exists()) file.readBytes()
                    else if (videoUrl.startsWith("content://") || videoUrl.startsWith("file://")) {
                        app.contentResolver.openInputStream(Uri.parse(videoUrl))?.use { it.readBytes() }
                    } else null
                } catch (e: Exception) { null }
                if (videoBytes != null && videoBytes.isNotEmpty()) {
                    val fileName = "reel_${System.currentTimeMillis()}.mp4"
                    val uploadResult = repository.uploadMediaFile(
                        fileBytes = videoBytes,
                        fileName = fileName,
                        contentType = "video/mp4",
                        folder = "reels",
                        onProgress = { frac ->
                            val mappedProgress = (frac * 0.9f).coerceIn(0.01f, 0.95f)
                            _postUploadState.value = _postUploadState.value.copy(progress = mappedProgress)
                        },
                    )
                    // Null on failure, with the same result as for the image.
                    uploadedVideoUrl = uploadResult.getOrNull()
                }
            }

            // A text-only post has no upload to report, so the bar steps to 0.35 and 0.75, 100 ms
            // apart.
            if (imgUrl.isNullOrBlank() && videoUrl.isNullOrBlank()) {
                _postUploadState.value = _postUploadState.value.copy(progress = 0.35f)
                delay(100)
                _postUploadState.value = _postUploadState.value.copy(progress = 0.75f)
                delay(100)
            }

            // Save post to server
            _postUploadState.value = _postUploadState.value.copy(progress = 0.95f)
            // Only the media matching isVideo is sent: an image uploaded for a video post is
            // dropped, and the other way round.
            val imageUrl = if (!isVideo) uploadedImageUrl else null
            // From here on, videoUrl is this uploaded URL, not the parameter.
            val videoUrl = if (isVideo) uploadedVideoUrl else null

            // With an active page, the post carries that page's identity and id; otherwise all
            // four are null.
            val saveResult = repository.createPost(
                text = content,
                bg = bgStyle,
                privacy = privacy,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                isReel = isVideo,
                authorName = activePage.value?.name,
                authorProfilePic = activePage.value?.logoUrl,
                authorVerified = activePage.value?.isVerified,
                pageId = activePage.value?.id,
            )

            // On success the feed is synced; reels are fetched again only when a video actually
            // uploaded.
            if (saveResult.isSuccess) {
                repository.syncPostsFromServer()
                if (isVideo && uploadedVideoUrl != null) {
                    syncReelsFromServer()
                }
                _postUploadState.value = _postUploadState.value.copy(
                    progress = 1.0f,
                    isCompleted = true,
                )
            } else {
                // Failure resets the banner at once and shows the server's message, or the fixed
                // text when there is none.
                _postUploadState.value = PostUploadState(isUploading = false)
                featureNoticeDialog.value = saveResult.exceptionOrNull()?.message
                    ?: "\u09aa\u09cb\u09b8\u09cd\u099f \u0995\u09b0\u09be \u09b8\u09be\u09ae\u09af\u09bc\u09bf\u0995\u09ad\u09be\u09ac\u09c7 \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7"
                return@launch
            }

            // Built locally, not fetched. unread = false keeps it out of the badge count, and its
            // image is the local path that was picked.
            val newNotif = FlikataNotification(
                id = System.currentTimeMillis().toString(),
                user = "Your post was successfully published",
                action = "\"$snippet\"",
                target = "post",
                time = "Just now",
                unread = false,
                avatar = currentUser.value?.profilePic,
                image = if (!isVideo) imgUrl else null,
            )
            // Prepended, so it shows first in the list.
            _notifications.value = _notifications.value.toMutableList().also { it.add(0, newNotif) }
            // Leaves the completed banner up for 1.5 s before it is cleared.
            delay(1500)
            _postUploadState.value = PostUploadState(isUploading = false)
        }
    }

    // --- Create post and stories ---
    /** The media picked for the post being written (a cached file path); set before CREATE_POST opens. */
    val postSelectedImageUrl = MutableStateFlow<String?>(null)
    val postSelectedVideoUrl = MutableStateFlow<String?>(null)
    val postSelectedIsVideo = MutableStateFlow(false)

    /** Copies picked media into the app's cache, so it can be read at upload time; null when it can't be read. */
    fun cacheMediaFromUri(uri: Uri, isVideo: Boolean): String? = try {
        val app = getApplication<Application>()
        // The extension comes from the URI's MIME type; an unknown type falls back to mp4 or jpg
        // according to isVideo.
        val ext = app.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: if (isVideo) "mp4" else "jpg"
        val file = File(app.cacheDir, "media_${System.currentTimeMillis()}.$ext")
        // A null stream throws at !!, and the catch below turns that into a null return. The copy
        // is streamed, not held in memory.
        app.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        Log.e("FlikataUpload", "Cannot cache picked media: ${e.message}", e)
        null
    }

    /**
     * Resets all three selections, so the next composer opens empty.
     */
    fun clearPostSelection() {
        postSelectedImageUrl.value = null
        postSelectedVideoUrl.value = null
        postSelectedIsVideo.value = false
    }

    // --- Reels ---
    val reels: StateFlow<List<ReelModel>> = _reels.asStateFlow()
    private val _openedReelId = MutableStateFlow<String?>(null)
    /** The reel REELS should show first (a reel id, or a "post_"/"reel_" one), until it has. */
    val openedReelId: StateFlow<String?> = _openedReelId.asStateFlow()

    /**
     * Each emission of repository.posts is handed to a ReelsCollector bound to this view model.
     */
    init {
        // Video posts of the feed join the reels.
        viewModelScope.launch { repository.posts.collect(ReelsCollector(this@MainViewModel)) }
    }

    fun openReel(reelId: String) {
        _openedReelId.value = reelId
        navigateTo(Screen.REELS)
    }

    fun clearOpenedReel() {
        _openedReelId.value = null
    }

    /** As [change], then the reels are fetched again to show the server's state. */
    private fun changeReel(block: suspend () -> Result<*>) = change { block().onSuccess { syncReelsFromServer() } }

    fun toggleReelLike(reelId: String) = changeReel { repository.toggleReelLike(reelId) }

    fun setReelReaction(reelId: String, reaction: String?) = changeReel { repository.setReelReaction(reelId, reaction) }

    fun addReelComment(reelId: String, text: String) = changeReel { repository.addReelComment(reelId, text) }

    fun deleteReel(reelId: String) = changeReel { repository.deleteReel(reelId) }

    /** Puts the reel at the top of the video history and counts the view on the server. */
    fun recordReelView(reel: ReelModel) {
        viewModelScope.launch {
            // The "post_" prefix is dropped, so reels with ids "post_42" and "42" share the
            // history id "reel_42". The server is sent reel.id unchanged.
            repository.addToHistory(
                ViewHistoryEntity(
                    id = "reel_${reel.id.removePrefix("post_")}",
                    itemType = "VIDEO",
                    titleOrContent = reel.caption.ifBlank { "Reel by ${reel.authorName}" },
                    authorName = reel.authorName,
                    authorAvatar = reel.authorAvatar,
                    isVerified = reel.isVerified,
                    mediaUrl = reel.mediaUrl
                )
            )
            // As with posts, the view is counted only after the history write.
            repository.recordReelView(reel.id)
        }
    }

    // --- People: profile, search, friends, notifications, menu ---
    val searchQuery = MutableStateFlow("")

    /**
     * Opens the profile with no name to show while it loads.
     */
    fun navigateProfile(userId: String) = openUserProfile(userId)

    /** The profile PROFILE shows, as the server last sent it. */
    private val _profile = MutableStateFlow<UserProfileData?>(null)
    val profile: StateFlow<UserProfileData?> = _profile.asStateFlow()

    /** Ids of the users the signed-in user follows, as far as the server has told. */
    private val _followingIds = MutableStateFlow<Set<String>>(emptySet())
    val followingIds: StateFlow<Set<String>> = _followingIds.asStateFlow()

    private fun setFollowing(userId: String, following: Boolean) {
        // Sets are replaced, not changed in place, so followingIds emits a new value.
        _followingIds.value = if (following) _followingIds.value + userId else _followingIds.value - userId
    }

    fun loadProfile(userId: String) {
        viewModelScope.launch {
            repository.fetchUserProfile(userId).onSuccess {
                // A late reply for a profile no longer shown is not taken.
                if (userId == (profileUserId.value ?: currentUser.value?.id)) _profile.value = it
                // The follow state is kept even when the profile was skipped above, but never for
                // the user's own id.
                if (userId != currentUser.value?.id) setFollowing(userId, it.isFollowedByMe)
            }
        }
    }

    fun followUser(userId: String, isFollowing: Boolean) = change {
        // The result is the server's follow state, which is stored; the profile is reloaded only
        // if it is the one held.
        repository.followUser(userId, isFollowing).onSuccess {
            setFollowing(userId, it)
            if (_profile.value?.idString == userId) loadProfile(userId)
        }
    }

    /** Saves the signed-in user's profile, uploading the picked pictures first, then goes back. */
    fun updateProfile(fullName: String, bio: String, occupation: String, location: String, profilePic: Uri?, coverPic: Uri?) = change {
        // Upload failures throw out of uploadPicture, so the profile is not saved and change shows
        // the message.
        runCatching {
            val pic = profilePic?.let { uploadPicture(it, "profile") }
            val cover = coverPic?.let { uploadPicture(it, "cover") }
            repository.updateProfile(fullName.trim(), bio.trim(), occupation.trim(), location.trim(), pic, cover).getOrThrow()
            // Runs only after a successful save.
            navigateBack()
        }
    }

    private suspend fun uploadPicture(uri: Uri, name: String, folder: String = "images"): String? {
        // An unreadable URI returns null without uploading. A failed upload throws through
        // getOrThrow, so callers must catch it.
        val bytes = getApplication<Application>().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        return repository.uploadMediaFile(bytes, "${name}_${System.currentTimeMillis()}.jpg", "image/jpeg", folder).getOrThrow()
    }

    fun refreshNotifications() {
        viewModelScope.launch { repository.syncNotificationsFromServer().onSuccess { _notifications.value = it } }
    }

    fun markNotificationAsRead(id: String) = change {
        repository.markNotificationAsRead(id).onSuccess {
            // The local copy changes only after the server accepts, and that lowers the unread
            // count through the derived flow.
            _notifications.value = _notifications.value.map { if (it.id == id) it.copy(unread = false) else it }
        }
    }

    fun deleteNotification(id: String) = change {
        // Removed locally only when the server deletes it.
        repository.deleteNotification(id).onSuccess { _notifications.value = _notifications.value.filterNot { it.id == id } }
    }

    // --- Chats and calls ---
    val chats: StateFlow<List<ChatMessage>> = repository.chats.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * The conversation open in CHAT_DETAIL; loadChatMessages, sendChatMessage and callChatPartner
     * all act on it and do nothing when it is null.
     */
    private val _chatPartner = MutableStateFlow<ChatPartner?>(null)
    val chatPartner: StateFlow<ChatPartner?> = _chatPartner.asStateFlow()
    private val _chatMessages = MutableStateFlow<List<ServerMessageItem>>(emptyList())
    val chatMessages: StateFlow<List<ServerMessageItem>> = _chatMessages.asStateFlow()

    private val _incomingCallState = MutableStateFlow<IncomingCallData?>(null)
    val incomingCallState: StateFlow<IncomingCallData?> = _incomingCallState.asStateFlow()
    /**
     * The call in progress; null when there is none. The call polling and incoming-call check stop
     * or skip while it is set.
     */
    val activeCallState = MutableStateFlow<ActiveCallState?>(null)
    /**
     * Audio for calls is started and stopped here, in step with activeCallState.
     */
    val audioCallManager = AudioCallManager(application)

    init {
        // While a user is signed in: their chats are synced once, then the server is asked for a
        // ringing call every 2 s (the rate an active call's status is polled at), except during a
        // call. Signing out or clearing the view model stops it.
        viewModelScope.launch {
            // collectLatest cancels the running loop whenever the id changes, so a new user gets a
            // fresh loop and null ends it.
            currentUser.map { it?.id }.distinctUntilChanged().collectLatest { userId ->
                if (userId != null) repository.syncChatsFromServer()
                while (userId != null) {
                    // The state seen before the check is what gets replaced. For example, shown =
                    // X, the user declines (state null), and the check returns X: compareAndSet(X,
                    // X) fails and X stays hidden.
                    val shown = _incomingCallState.value
                    val call = repository.checkIncomingCall()
                    // A call declined while the check ran is not shown again.
                    if (activeCallState.value == null) _incomingCallState.compareAndSet(shown, call)
                    delay(2000)
                }
            }
        }
    }

    /** Opens the conversation with a user (from search, friends or a profile). */
    fun openChatWithUser(name: String, avatar: String, isVerified: Boolean, id: String) {
        _chatPartner.value = ChatPartner(id, name, avatar, isVerified)
        // Emptied so the previous partner's messages are not shown while this thread loads.
        _chatMessages.value = emptyList()
        navigateTo(Screen.CHAT_DETAIL)
    }

    fun refreshChats() {
        viewModelScope.launch { repository.syncChatsFromServer() }
    }

    /** Loads the open conversation; reading it clears its unread count, so the list is synced after a change. */
    fun loadChatMessages() {
        // The partner is captured now; the reply is used only if the same partner is still open.
        val partner = _chatPartner.value ?: return
        viewModelScope.launch {
            repository.getMessages(partner.id).onSuccess {
                // Only a changed thread (new, or newly read) changes the list, so only then is it synced.
                if (_chatPartner.value == partner && _chatMessages.value != it) {
                    _chatMessages.value = it
                    repository.syncChatsFromServer()
                }
            }
        }
    }

    fun sendChatMessage(text: String) {
        val partner = _chatPartner.value ?: return
        // Sends the trimmed text; on success the thread is reloaded, which also syncs the chat
        // list if it changed.
        change { repository.sendMessage(partner.id, text.trim()).onSuccess { loadChatMessages() } }
    }

    /** Calls the open conversation's partner; once they answer, the call runs as an accepted one. */
    fun callChatPartner() {
        val partner = _chatPartner.value ?: return
        change {
            // The call runs inside change's coroutine, so a failed initiate shows in the notice
            // dialog.
            repository.initiateCall(partner.id).onSuccess { call ->
                activeCallState.value = ActiveCallState(call.callId, call.receiverId, partner.name, partner.avatar, partner.isVerified, isCaller = true)
                audioCallManager.startAudioCall()
                // Polls every 2 s while this call is still the active one; ending or replacing it
                // stops the loop.
                while (activeCallState.value?.callId == call.callId) {
                    delay(2000)
                    val status = repository.getCallStatus(call.callId)?.status
                    // Checked again after the request, since the user may have hung up while it
                    // ran.
                    if (activeCallState.value?.callId != call.callId) break
                    // Any other status, including none, keeps polling. A terminal status stops the
                    // audio and clears the state, which also ends the loop.
                    when (status) {
                        "accepted" -> {
                            activeCallState.value = activeCallState.value?.copy(status = "accepted")
                            monitorAcceptedCall(call.callId)
                        }
                        "ended", "declined", "missed" -> {
                            audioCallManager.stopAudioCall()
                            activeCallState.value = null
                        }
                    }
                }
            }
        }
    }

    fun acceptIncomingCall() {
        val call = _incomingCallState.value ?: return
        val callId = call.callId ?: return
        // Cleared first so the polling loop cannot show the same call again.
        _incomingCallState.value = null
        // The state is set to accepted before the server answers; a missing caller id becomes 0.
        activeCallState.value = ActiveCallState(
            callId, call.callerId ?: 0, call.callerName.orEmpty(), call.callerAvatar, call.callerVerified == true, status = "accepted"
        )
        viewModelScope.launch {
            val answered = repository.answerCall(callId).isSuccess
            // The call may have been ended, or another one taken, while the answer was on its way.
            if (activeCallState.value?.callId != callId) return@launch
            if (answered) {
                audioCallManager.startAudioCall()
                monitorAcceptedCall(callId)
            } else {
                activeCallState.value = null
            }
        }
    }

    fun declineIncomingCall() {
        val callId = _incomingCallState.value?.callId ?: return
        _incomingCallState.value = null
        // A decline is sent with a duration of 0; its result is not read.
        viewModelScope.launch { repository.endCall(callId, "declined", 0) }
    }

    fun endActiveCall() {
        val call = activeCallState.value ?: return
        // Cleared before the server call, so the polling loop in callChatPartner stops at its next
        // check.
        activeCallState.value = null
        audioCallManager.stopAudioCall()
        viewModelScope.launch { repository.endCall(call.callId, "ended", call.durationSeconds) }
    }

    // --- Friends ---
    // There is no friends API: the lists are kept here while the app runs and are sent nowhere. A
    // person is offered to a list once, so a deleted request or a removed suggestion stays gone.
    val yourFriends = mutableStateListOf<FriendItem>()
    val friendRequests = mutableStateListOf<FriendItem>()
    val friendSuggestions = mutableStateListOf<FriendItem>()
    /**
     * Each (list, person id) pair ever offered; a person can still be offered to a different list.
     */
    private val offeredFriends = mutableSetOf<Pair<String, String>>() // (list, person id)

    fun offerFriends(list: SnapshotStateList<FriendItem>, listName: String, people: List<FriendItem>) {
        // add returns false for a pair already present, so the filter keeps first offers only:
        // offering ("requests", "5") twice adds that person once.
        list.addAll(people.filter { offeredFriends.add(listName to it.id) })
    }

    // --- Pages ---
    val pages = MutableStateFlow<List<FlikataPage>>(emptyList())

    init {
        // Each emission of repository.allPages is handed to a PagesCollector bound to this view
        // model.
        viewModelScope.launch { repository.allPages.collect(PagesCollector(this@MainViewModel)) }
    }

    fun loadPages() {
        viewModelScope.launch { repository.syncPagesFromServer() }
    }

    /** Page mode: what the user posts is posted as [page]; null goes back to the personal profile. */
    fun switchProfile(page: FlikataPage?) {
        // Only the posting identity changes; the screen stays the same.
        activePage.value = page
    }

    /** Opens the post composer, which posts as the active page if there is one. */
    fun setShowComposer(show: Boolean) {
        // False does nothing; closing the composer is left to navigation.
        if (show) navigateTo(Screen.CREATE_POST)
    }

    /**
     * Creates a page, uploading its logo and cover (local files, as cacheMediaFromUri gives them),
     * and switches into it. The settings' switch and per-user page limit are checked first.
     */
    suspend fun createPage(
        name: String, category: String, description: String, imagePath: String?, cover: String?,
        email: String?, phone: String?, website: String?
    ): Result<FlikataPage?> {
        // The switch is read before the limit, so a disabled feature is reported even when the
        // user is at the limit.
        val settings = _featureSettings.value
        val limit = settings.defaultPageCreateLimit
        return when {
            !settings.allowPageCreation -> Result.failure(Exception("Page creation is turned off for now. Please try again later."))
            // Counts the pages whose userId equals the signed-in id: with a limit of 3 and three
            // owned, this fails before anything is uploaded.
            pages.value.count { it.userId == currentUser.value?.id } >= limit ->
                Result.failure(Exception("Page limit reached: at most $limit per user"))
            else -> repository.createPage(name, category, description, uploadPageImage(imagePath), uploadPageImage(cover), email, phone, website)
                .onSuccess { page -> page?.let(::switchProfile) }
        }
    }

    /** Uploads a local image file to the pages folder; null when there is none or the upload fails. */
    private suspend fun uploadPageImage(path: String?): String? {
        // Only an existing local file is uploaded; a missing file or failed upload gives null, and
        // the page is still created without that image.
        val file = path?.let(::File)?.takeIf { it.exists() } ?: return null
        return repository.uploadMediaFile(file.readBytes(), "page_${System.currentTimeMillis()}.jpg", "image/jpeg", "pages").getOrNull()
    }

    /** Follows the page, or unfollows it when already followed. */
    fun followPage(pageId: String) = change { repository.followPage(pageId) }

    /**
     * The API has no page-update endpoint: the new logo or cover is kept in this device's page
     * cache, and shown wherever the page is.
     */
    fun updatePage(pageId: String, logoUrl: String? = null, bannerUrl: String? = null, successMsg: String) {
        change {
            // The returned page replaces any copy held as the active page or the page being
            // viewed.
            repository.updatePage(pageId, logoUrl, bannerUrl).onSuccess { page ->
                if (activePage.value?.id == pageId) activePage.value = page
                if (selectedPageProfile.value?.id == pageId) selectedPageProfile.value = page
                // The toast shows only on success; a failure goes to the notice dialog through
                // change.
                Toast.makeText(getApplication(), successMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // --- Marketplace, saved items, history ---
    private val _marketplaceProducts = MutableStateFlow<List<MarketplaceProduct>>(emptyList())
    val marketplaceProducts: StateFlow<List<MarketplaceProduct>> = _marketplaceProducts.asStateFlow()
    private val _selectedMarketCategory = MutableStateFlow("All")
    val selectedMarketCategory: StateFlow<String> = _selectedMarketCategory.asStateFlow()

    /** Selects the category at once; its products follow from the server. */
    fun loadMarketplaceProducts(category: String) {
        _selectedMarketCategory.value = category
        viewModelScope.launch {
            repository.getMarketplaceProducts(category).onSuccess {
                // A reply for a category no longer selected is dropped, so picking "Cars" then
                // "All" cannot end on Cars' products.
                if (_selectedMarketCategory.value == category) _marketplaceProducts.value = it
            }
        }
    }

    /**
     * On success, the selected category is reloaded so the new product can show.
     */
    suspend fun createMarketplaceProduct(
        title: String, price: Double, category: String, condition: String, location: String, description: String, imageUrl: String
    ) = repository.createMarketplaceProduct(title, price, category, condition, location, description, imageUrl)
        .onSuccess { loadMarketplaceProducts(_selectedMarketCategory.value) }

    fun toggleSaveProduct(product: MarketplaceProduct) {
        viewModelScope.launch { toggleSaveProduct(product, this@MainViewModel) }
    }

    /**
     * The tab open on the saved-items screen.
     */
    val savedTab = MutableStateFlow("IMAGE")
    val savedImages = repository.savedItems("IMAGE")
    val savedVideos = repository.savedItems("VIDEO")
    val savedProducts = repository.savedItems("PRODUCT")

    fun unsaveItem(id: String) {
        viewModelScope.launch { repository.unsaveItem(id) }
    }

    val historyTab = MutableStateFlow("VIDEO")
    val videoHistory = repository.history("VIDEO")
    val imageHistory = repository.history("IMAGE")
    val textHistory = repository.history("TEXT")

    fun deleteHistoryItem(id: String) {
        viewModelScope.launch { repository.deleteHistoryItem(id) }
    }

    fun clearHistory(type: String) {
        viewModelScope.launch { repository.clearHistory(type) }
    }

    // --- Wallet and verified badge ---
    private val _wallet = MutableStateFlow<WalletData?>(null)
    val wallet: StateFlow<WalletData?> = _wallet.asStateFlow()
    private val _verificationData = MutableStateFlow<VerificationPackagesData?>(null)
    val verificationData: StateFlow<VerificationPackagesData?> = _verificationData.asStateFlow()

    fun loadWallet() {
        viewModelScope.launch { repository.getWallet().getOrNull()?.let { _wallet.value = it } }
    }

    fun loadVerificationPackages() {
        viewModelScope.launch { repository.getVerificationPackages().getOrNull()?.let { _verificationData.value = it } }
    }

    /** Runs a wallet request and hands its result to [onResult]; on success the wallet and badge status are reloaded. */
    private fun walletRequest(onResult: (Result<*>) -> Unit, call: suspend () -> Result<*>) {
        viewModelScope.launch {
            val result = call()
            // The reloads are launched, not awaited, so onResult may run before the new wallet
            // arrives.
            if (result.isSuccess) {
                loadWallet()
                loadVerificationPackages()
            }
            onResult(result)
        }
    }

    fun submitDeposit(method: DepositMethod, amount: Double, transactionId: String, onResult: (Result<*>) -> Unit) =
        walletRequest(onResult) { repository.submitDeposit(method.id, method.name, amount, transactionId) }

    fun submitWithdraw(method: WithdrawMethod, amount: Double, accountName: String, accountNumber: String, onResult: (Result<*>) -> Unit) =
        walletRequest(onResult) { repository.submitWithdraw(method.id, method.name, amount, accountName, accountNumber) }

    /** Uploads the picked images (those not null), then sends the request with their URLs. */
    fun submitVerificationRequest(pkg: VerificationPackage, idFront: Uri?, idBack: Uri?, selfie: Uri?, onResult: (Result<*>) -> Unit) =
        walletRequest(onResult) {
            runCatching {
                // Each picked image is uploaded to the verification folder, and unpicked ones stay
                // null. An upload failure throws, so the request is not sent.
                val (front, back, face) = listOf(idFront, idBack, selfie).map { it?.let { uri -> uploadPicture(uri, "verification", "verification") } }
                repository.submitVerificationRequest(pkg.id, front, back, face).getOrThrow()
            }
        }

    // --- Admin panel ---
    suspend fun approveDeposit(requestId: Int, onResult: (GenericResponse?, String?) -> Unit) =
        repository.adminApproveDeposit(requestId).let { onResult(it.getOrNull(), it.exceptionOrNull()?.message) }

    /**
     * The callback gets either the response or the error message, with the other null.
     */
    suspend fun getAdminDepositRequests(status: String, onResult: (AdminDepositRequestsResponse?, String?) -> Unit) =
        repository.getAdminDepositRequests(status).let { onResult(it.getOrNull(), it.exceptionOrNull()?.message) }

    /** Approves the request; the callbacks get the outcome, and so does the returned flag. */
    suspend fun verifyVerificationRequest(requestId: Int, context: Context, onSuccess: () -> Unit, onError: (String) -> Unit): Boolean =
        repository.adminApproveVerification(requestId).onSuccess { onSuccess() }.onFailure { onError(it.message ?: "Failed") }.isSuccess

    /**
     * A failure gives an empty list, the same as no requests.
     */
    suspend fun getVerificationRequests(status: String): List<VerificationRequestItem> =
        repository.getAdminVerificationRequests(status).getOrDefault(emptyList())

    /** Turns one of the server's feature flags on or off; the settings it answers with are kept. */
    fun updateFeatureSetting(key: String, enabled: Boolean) {
        viewModelScope.launch {
            // The flag is sent as "1" or "0", and the settings the server returns replace those
            // held.
            repository.updateFeatureSettings(mapOf(key to if (enabled) "1" else "0")).onSuccess { _featureSettings.value = it }
        }
    }

    // --- Dashboard and leaderboard ---
    private val _dashboard = MutableStateFlow<DashboardData?>(null)
    val dashboard: StateFlow<DashboardData?> = _dashboard.asStateFlow()
    private val _dashboardPeriod = MutableStateFlow("7d")
    val dashboardPeriod: StateFlow<String> = _dashboardPeriod.asStateFlow()

    /** Selects the period at once; its numbers follow from the server. */
    fun loadDashboard(period: String) {
        _dashboardPeriod.value = period
        viewModelScope.launch {
            // A reply for a period no longer selected is dropped.
            repository.getDashboard(period).onSuccess { if (_dashboardPeriod.value == period) _dashboard.value = it }
        }
    }

    /**
     * On success, the dashboard for the selected period is reloaded.
     */
    suspend fun submitMonetization(): Result<SubmitMonetizationData?> =
        repository.submitMonetization().onSuccess { loadDashboard(_dashboardPeriod.value) }

    private val _leaderboard = MutableStateFlow<List<LeaderboardUser>>(emptyList())
    val leaderboard: StateFlow<List<LeaderboardUser>> = _leaderboard.asStateFlow()

    fun loadLeaderboard() {
        // A failure keeps the list already shown.
        viewModelScope.launch { repository.getLeaderboard().onSuccess { _leaderboard.value = it } }
    }
}
