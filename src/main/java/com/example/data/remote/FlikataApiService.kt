/*
 * Declares the app's HTTP client contract: every suspend function maps to one server script, with
 * its arguments sent as form fields, query parameters, multipart parts or headers. Retrofit builds
 * the implementation from these annotations, so the interface keeps no state and calls need no
 * fixed order. Each result comes back wrapped in Response, which keeps the HTTP status and error
 * body, so callers check it rather than catching exceptions for non-2xx replies. Several admin
 * scripts take both a GET that lists data and POSTs that change it, chosen by a default "action"
 * field.
 */
package com.example.data.remote

import com.example.data.model.AdminDepositRequestsResponse
import com.example.data.model.AdminPackagesResponse
import com.example.data.model.AdminVerificationRequestsResponse
import com.example.data.model.AdminWithdrawRequestsResponse
import com.example.data.model.AppUpdateResponse
import com.example.data.model.AuthResponse
import com.example.data.model.CallStatusResponse
import com.example.data.model.ChatMessage
import com.example.data.model.CheckIncomingCallResponse
import com.example.data.model.CommentResponse
import com.example.data.model.CommentsListResponse
import com.example.data.model.DashboardResponse
import com.example.data.model.DepositMethodsResponse
import com.example.data.model.FeatureSettingsResponse
import com.example.data.model.GenericResponse
import com.example.data.model.InitiateCallResponse
import com.example.data.model.LeaderboardResponse
import com.example.data.model.LeaderboardSettingsResponse
import com.example.data.model.MarketplaceCreateResponse
import com.example.data.model.MarketplaceListResponse
import com.example.data.model.NotificationListResponse
import com.example.data.model.PageCreateResponse
import com.example.data.model.PageSettingsResponse
import com.example.data.model.PagesListResponse
import com.example.data.model.Post
import com.example.data.model.PresignedUploadResponse
import com.example.data.model.RecordViewResponse
import com.example.data.model.ReelSettingsResponse
import com.example.data.model.ReelsResponse
import com.example.data.model.ServerMessagesResponse
import com.example.data.model.StoriesResponse
import com.example.data.model.SubmitMonetizationResponse
import com.example.data.model.ToggleFollowResponse
import com.example.data.model.UploadResponse
import com.example.data.model.UserProfileResponse
import com.example.data.model.VerificationPackagesResponse
import com.example.data.model.WalletResponse
import com.example.data.model.WithdrawMethodsResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface FlikataApiService {

    // --- Auth Endpoints ---
    @FormUrlEncoded
    @POST("auth/login.php")
    suspend fun login(
        @Field("email_or_phone") emailOrPhone: String,
        @Field("password") password: String
    ): Response<AuthResponse>

    /**
     * All seven fields are non-null and are always sent; dob and gender go as plain strings, so
     * any format checks happen before this call or on the server.
     */
    @FormUrlEncoded
    @POST("auth/register.php")
    suspend fun register(
        @Field("first_name") firstName: String,
        @Field("last_name") lastName: String,
        @Field("account_type") accountType: String,
        @Field("email_or_phone") emailOrPhone: String,
        @Field("dob") dob: String,
        @Field("gender") gender: String,
        @Field("password") password: String
    ): Response<AuthResponse>

    /**
     * Returns a GenericResponse rather than AuthResponse, so a success here carries no session
     * data for the caller to store.
     */
    @FormUrlEncoded
    @POST("auth/forgot_password.php")
    suspend fun forgotPassword(@Field("email_or_phone") emailOrPhone: String): Response<GenericResponse>

    // --- Feed & Post Endpoints ---
    @GET("posts/get_posts.php")
    suspend fun getPosts(@Query("user_id") userId: String? = null): Response<List<Post>>

    /**
     * image_url is required and always sent, even for a text-only post, while video_url and
     * page_id are dropped from the form when null, so one call can serve personal and page posts.
     */
    @FormUrlEncoded
    @POST("posts/create_post.php")
    suspend fun createPost(
        @Field("user_id") userId: String,
        @Field("author_name") authorName: String,
        @Field("content") content: String,
        @Field("background_style") backgroundStyle: String,
        @Field("privacy") privacy: String,
        @Field("image_url") imageUrl: String,
        @Field("video_url") videoUrl: String? = null,
        @Field("page_id") pageId: String? = null
    ): Response<Post>

    /**
     * Sends user_id next to post_id, so the server gets the caller's id with each edit; only
     * content and privacy can change through this call, and background style and media cannot.
     */
    @FormUrlEncoded
    @POST("posts/edit_post.php")
    suspend fun editPost(
        @Field("post_id") postId: String,
        @Field("user_id") userId: String,
        @Field("content") content: String,
        @Field("privacy") privacy: String
    ): Response<GenericResponse>

    /**
     * Sends the same post_id plus user_id pair as editPost.
     */
    @FormUrlEncoded
    @POST("posts/delete_post.php")
    suspend fun deletePost(
        @Field("post_id") postId: String,
        @Field("user_id") userId: String
    ): Response<GenericResponse>

    // --- Comments Endpoints ---
    @GET("comments/get_comments.php")
    suspend fun getPostComments(@Query("post_id") postId: String): Response<CommentsListResponse>

    /**
     * Uses the same script as getPostComments; only the query key differs (reel_id instead of
     * post_id), so the server picks the target from whichever key is present.
     */
    @GET("comments/get_comments.php")
    suspend fun getReelComments(@Query("reel_id") reelId: String): Response<CommentsListResponse>

    /**
     * Both post_id and reel_id are non-null and always sent, so a caller commenting on one kind of
     * item must still pass a value for the other key, for example an empty string.
     */
    @FormUrlEncoded
    @POST("comments/add_comment.php")
    suspend fun addComment(
        @Field("post_id") postId: String,
        @Field("reel_id") reelId: String,
        @Field("user_id") userId: String,
        @Field("text") text: String
    ): Response<CommentResponse>

    // --- Reels Endpoints ---
    @GET("reels/get_reels.php")
    suspend fun getReels(
        @Query("user_id") userId: String? = null
    ): Response<ReelsResponse>

    /**
     * Takes an already uploaded media URL, so the file must first go through uploadMedia or
     * getUploadUrl; caption and audio_title are omitted when null.
     */
    @FormUrlEncoded
    @POST("reels/add_reel.php")
    suspend fun addReel(
        @Field("user_id") userId: String,
        @Field("media_url") mediaUrl: String,
        @Field("caption") caption: String? = null,
        @Field("audio_title") audioTitle: String? = null
    ): Response<GenericResponse>

    /**
     * Sends the same reel_id plus user_id pair as deleteReel's post counterpart, deletePost.
     */
    @FormUrlEncoded
    @POST("reels/delete_reel.php")
    suspend fun deleteReel(
        @Field("reel_id") reelId: String,
        @Field("user_id") userId: String
    ): Response<GenericResponse>

    /**
     * reaction defaults to "Like", so a plain toggle call still sends a reaction field;
     * setReelReaction posts to a separate script with an explicit reaction instead.
     */
    @FormUrlEncoded
    @POST("reels/toggle_like.php")
    suspend fun toggleReelLike(
        @Field("reel_id") reelId: String,
        @Field("user_id") userId: String,
        @Field("reaction") reaction: String = "Like"
    ): Response<GenericResponse>

    /**
     * Unlike toggleReelLike, reaction has no default here, so every call must name the reaction to
     * set.
     */
    @FormUrlEncoded
    @POST("reels/set_reaction.php")
    suspend fun setReelReaction(
        @Field("reel_id") reelId: String,
        @Field("user_id") userId: String,
        @Field("reaction") reaction: String
    ): Response<GenericResponse>

    // --- Generic Reactions Endpoints ---
    @FormUrlEncoded
    @POST("posts/toggle_like.php")
    suspend fun toggleLike(
        @Field("post_id") postId: String,
        @Field("user_id") userId: String
    ): Response<GenericResponse>

    /**
     * The post variant names its field emoji, while the reel variant uses reaction, so the two
     * cannot share one field name.
     */
    @FormUrlEncoded
    @POST("posts/set_reaction.php")
    suspend fun setReaction(
        @Field("post_id") postId: String,
        @Field("user_id") userId: String,
        @Field("emoji") emoji: String
    ): Response<GenericResponse>

    // --- Notifications Endpoints ---
    @GET("notifications/get_notifications.php")
    suspend fun getNotifications(
        @Query("user_id") userId: String? = null
    ): Response<NotificationListResponse>

    /**
     * user_id is always sent, and id is left out when notificationId is null, so callers choose
     * between one notification and a request with no id at all.
     */
    @FormUrlEncoded
    @POST("notifications/mark_read.php")
    suspend fun markNotificationsRead(
        @Field("user_id") userId: String,
        @Field("id") notificationId: String? = null
    ): Response<GenericResponse>

    /**
     * Sends the same user_id plus optional id fields as markNotificationsRead, so a null
     * notificationId again leaves the id key out.
     */
    @FormUrlEncoded
    @POST("notifications/delete_notification.php")
    suspend fun deleteNotification(
        @Field("user_id") userId: String,
        @Field("id") notificationId: String? = null
    ): Response<GenericResponse>

    // --- Marketplace Endpoints ---
    @GET("marketplace/get_products.php")
    suspend fun getMarketplaceProducts(
        @Query("category") category: String? = null,
        @Query("query") query: String? = null,
        @Query("location") location: String? = null,
        @Query("user_id") userId: String? = null
    ): Response<MarketplaceListResponse>

    /**
     * price is a Double, and Retrofit sends it through toString(), so 1500.0 goes as "1500.0" and
     * 10000000.0 as "1.0E7"; the server must parse both forms.
     */
    @FormUrlEncoded
    @POST("marketplace/create_product.php")
    suspend fun createMarketplaceProduct(
        @Field("user_id") userId: String,
        @Field("title") title: String,
        @Field("price") price: Double,
        @Field("category") category: String,
        @Field("condition") condition: String,
        @Field("location") location: String,
        @Field("description") description: String,
        @Field("image_url") imageUrl: String
    ): Response<MarketplaceCreateResponse>

    /**
     * Sends product_id with the acting user_id, the same pair of fields used by the post and reel
     * delete calls.
     */
    @FormUrlEncoded
    @POST("marketplace/delete_product.php")
    suspend fun deleteMarketplaceProduct(
        @Field("product_id") productId: String,
        @Field("user_id") userId: String
    ): Response<GenericResponse>

    // --- Profile Endpoints ---
    @GET("profile/get_profile.php")
    suspend fun getProfile(@Query("user_id") userId: String): Response<UserProfileResponse>

    /**
     * Only user_id is required; each other field is dropped when null, so passing just bio = "x"
     * sends user_id and bio alone and leaves the remaining profile fields out of the request.
     */
    @FormUrlEncoded
    @POST("profile/update_profile.php")
    suspend fun updateProfile(
        @Field("user_id") userId: String,
        @Field("full_name") fullName: String? = null,
        @Field("bio") bio: String? = null,
        @Field("occupation") occupation: String? = null,
        @Field("location") location: String? = null,
        @Field("profile_pic") profilePic: String? = null,
        @Field("cover_pic") coverPic: String? = null
    ): Response<GenericResponse>

    /**
     * The form key user_id carries the target account's id as an Int, and it is the only field
     * sent, so the reply (ToggleFollowResponse) is the caller's source for the new follow state.
     */
    @FormUrlEncoded
    @POST("profile/toggle_follow.php")
    suspend fun toggleFollowUser(
        @Field("user_id") targetUserId: Int
    ): Response<ToggleFollowResponse>

    // --- Stories Endpoints ---
    @GET("stories/get_stories.php")
    suspend fun getStories(
        @Query("user_id") userId: String? = null
    ): Response<StoriesResponse>

    /**
     * All content fields are optional and each is dropped when null, so a text story sends
     * text_content and background_color, and an image story sends story_image.
     */
    @FormUrlEncoded
    @POST("stories/add_story.php")
    suspend fun addStory(
        @Field("user_id") userId: String,
        @Field("story_image") storyImage: String? = null,
        @Field("text_content") textContent: String? = null,
        @Field("background_color") backgroundColor: String? = null
    ): Response<GenericResponse>

    // --- Pages Endpoints ---
    @GET("pages/get_pages.php")
    suspend fun getPages(
        @Query("user_id") userId: String? = null
    ): Response<PagesListResponse>

    /**
     * All nine fields are non-null and always sent, so optional page details such as website must
     * be passed as empty strings rather than left out.
     */
    @FormUrlEncoded
    @POST("pages/create_page.php")
    suspend fun createPage(
        @Field("user_id") userId: String,
        @Field("name") name: String,
        @Field("category") category: String,
        @Field("bio") bio: String,
        @Field("logo_url") logoUrl: String,
        @Field("banner_url") bannerUrl: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("website") website: String
    ): Response<PageCreateResponse>

    /**
     * Sends page_id with the acting user_id.
     */
    @FormUrlEncoded
    @POST("pages/follow_page.php")
    suspend fun followPage(
        @Field("page_id") pageId: String,
        @Field("user_id") userId: String
    ): Response<GenericResponse>

    // --- Dashboard Endpoints ---
    @GET("dashboard/get_dashboard.php")
    suspend fun getDashboard(
        @Query("user_id") userId: String,
        @Query("period") period: String = "7d"
    ): Response<DashboardResponse>

    /**
     * Sends only user_id; the result type SubmitMonetizationResponse is separate from
     * GenericResponse, so the reply has its own parsing model.
     */
    @FormUrlEncoded
    @POST("dashboard/submit_monetization.php")
    suspend fun submitMonetization(
        @Field("user_id") userId: String
    ): Response<SubmitMonetizationResponse>

    // --- Wallet Endpoints ---
    @GET("wallet/get_wallet.php")
    suspend fun getWallet(@Query("user_id") userId: String): Response<WalletResponse>

    /**
     * method_id and method_name are both sent, so the id and name passed must describe the same
     * method; amount is turned into text by Double.toString, as with product prices.
     */
    @FormUrlEncoded
    @POST("wallet/deposit.php")
    suspend fun submitDeposit(
        @Field("user_id") userId: String,
        @Field("method_id") methodId: Int,
        @Field("method_name") methodName: String,
        @Field("amount") amount: Double,
        @Field("transaction_id") transactionId: String
    ): Response<GenericResponse>

    /**
     * Mirrors submitDeposit with payout account details in place of a transaction id; the amount
     * is again sent as Double text such as "250.0".
     */
    @FormUrlEncoded
    @POST("wallet/withdraw.php")
    suspend fun submitWithdraw(
        @Field("user_id") userId: String,
        @Field("method_id") methodId: Int,
        @Field("method_name") methodName: String,
        @Field("amount") amount: Double,
        @Field("account_name") accountName: String,
        @Field("account_number") accountNumber: String
    ): Response<GenericResponse>

    // --- Admin Wallet Endpoints ---
    @FormUrlEncoded
    @POST("wallet/admin_methods.php")
    suspend fun adminCreateDepositMethod(
        @Field("action") action: String = "create",
        @Field("name") name: String,
        @Field("number") number: String,
        @Field("image_url") imageUrl: String,
        @Field("description") description: String,
        @Field("is_active") isActive: Int = 1
    ): Response<GenericResponse>

    /**
     * Shares admin_methods.php with create, delete and the GET listing; the default action "edit"
     * plus the required id pick the record, and is_active defaults to 1, so every edit sends the
     * active flag unless the caller passes another value.
     */
    @FormUrlEncoded
    @POST("wallet/admin_methods.php")
    suspend fun adminEditDepositMethod(
        @Field("action") action: String = "edit",
        @Field("id") id: Int,
        @Field("name") name: String,
        @Field("number") number: String,
        @Field("image_url") imageUrl: String,
        @Field("description") description: String,
        @Field("is_active") isActive: Int = 1
    ): Response<GenericResponse>

    /**
     * Sends only action and id, so deletion needs nothing but the method's numeric id taken from
     * getAdminDepositMethods.
     */
    @FormUrlEncoded
    @POST("wallet/admin_methods.php")
    suspend fun adminDeleteDepositMethod(
        @Field("action") action: String = "delete",
        @Field("id") id: Int
    ): Response<GenericResponse>

    /**
     * approve and reject share admin_requests.php and differ only in the action value and in
     * whether reason is sent.
     */
    @FormUrlEncoded
    @POST("wallet/admin_requests.php")
    suspend fun adminApproveDeposit(
        @Field("action") action: String = "approve",
        @Field("request_id") requestId: Int
    ): Response<GenericResponse>

    /**
     * reason is required for rejections, so the form always carries it next to request_id.
     */
    @FormUrlEncoded
    @POST("wallet/admin_requests.php")
    suspend fun adminRejectDeposit(
        @Field("action") action: String = "reject",
        @Field("request_id") requestId: Int,
        @Field("reason") reason: String
    ): Response<GenericResponse>

    // --- Admin Wallet Withdrawal Endpoints ---
    @FormUrlEncoded
    @POST("wallet/admin_withdraw_methods.php")
    suspend fun adminCreateWithdrawMethod(
        @Field("action") action: String = "create",
        @Field("name") name: String,
        @Field("number") number: String,
        @Field("image_url") imageUrl: String,
        @Field("description") description: String,
        @Field("min_amount") minAmount: Double = 50.0,
        @Field("max_amount") maxAmount: Double = 25000.0,
        @Field("is_active") isActive: Int = 1
    ): Response<GenericResponse>

    /**
     * Like the create call, this sends min_amount 50.0 and max_amount 25000.0 unless the caller
     * passes other values, so editing a method without passing its current limits puts these
     * defaults back in the form.
     */
    @FormUrlEncoded
    @POST("wallet/admin_withdraw_methods.php")
    suspend fun adminEditWithdrawMethod(
        @Field("action") action: String = "edit",
        @Field("id") id: Int,
        @Field("name") name: String,
        @Field("number") number: String,
        @Field("image_url") imageUrl: String,
        @Field("description") description: String,
        @Field("min_amount") minAmount: Double = 50.0,
        @Field("max_amount") maxAmount: Double = 25000.0,
        @Field("is_active") isActive: Int = 1
    ): Response<GenericResponse>

    /**
     * Same shape as adminDeleteDepositMethod but aimed at the withdrawal methods script.
     */
    @FormUrlEncoded
    @POST("wallet/admin_withdraw_methods.php")
    suspend fun adminDeleteWithdrawMethod(
        @Field("action") action: String = "delete",
        @Field("id") id: Int
    ): Response<GenericResponse>

    /**
     * approve and reject for withdrawals share admin_withdraw_requests.php and differ only in the
     * action value and in whether reason is sent.
     */
    @FormUrlEncoded
    @POST("wallet/admin_withdraw_requests.php")
    suspend fun adminApproveWithdraw(
        @Field("action") action: String = "approve",
        @Field("request_id") requestId: Int
    ): Response<GenericResponse>

    /**
     * reason is required here too, matching adminRejectDeposit.
     */
    @FormUrlEncoded
    @POST("wallet/admin_withdraw_requests.php")
    suspend fun adminRejectWithdraw(
        @Field("action") action: String = "reject",
        @Field("request_id") requestId: Int,
        @Field("reason") reason: String
    ): Response<GenericResponse>

    /**
     * A plain GET on the same script that the create, edit and delete calls POST to, so the HTTP
     * method alone tells the server to list rather than change.
     */
    @GET("wallet/admin_withdraw_methods.php")
    suspend fun getAdminWithdrawMethods(): Response<WithdrawMethodsResponse>

    /**
     * The withdrawal request list filters by a tab query key, while the deposit list below filters
     * by status, so the two screens pass differently named filters.
     */
    @GET("wallet/admin_withdraw_requests.php")
    suspend fun getAdminWithdrawRequests(
        @Query("tab") tab: String
    ): Response<AdminWithdrawRequestsResponse>

    /**
     * GET counterpart of the deposit-method POST actions on the same script.
     */
    @GET("wallet/admin_methods.php")
    suspend fun getAdminDepositMethods(): Response<DepositMethodsResponse>

    /**
     * status is required and always sent as the filter for the deposit request list.
     */
    @GET("wallet/admin_requests.php")
    suspend fun getAdminDepositRequests(@Query("status") status: String): Response<AdminDepositRequestsResponse>

    @POST("upload.php")
    @Multipart
    suspend fun uploadMedia(
        @Part file: MultipartBody.Part,
        @Part("folder") folder: RequestBody? = null
    ): Response<UploadResponse>

    // --- Verification Endpoints ---
    @GET("verification/get_packages.php")
    suspend fun getVerificationPackages(@Query("user_id") userId: String): Response<VerificationPackagesResponse>

    /**
     * The three document URLs are each dropped when null, which lets a package that needs no ID
     * card or selfie be requested with package_id alone; the images must be uploaded first.
     */
    @FormUrlEncoded
    @POST("verification/submit_request.php")
    suspend fun submitVerificationRequest(
        @Field("user_id") userId: String,
        @Field("package_id") packageId: Int,
        @Field("id_front_url") idFrontUrl: String? = null,
        @Field("id_back_url") idBackUrl: String? = null,
        @Field("selfie_url") selfieUrl: String? = null
    ): Response<GenericResponse>

    // --- Admin Verification Endpoints ---
    @GET("verification/admin_requests.php")
    suspend fun getAdminVerificationRequests(@Query("status") status: String): Response<AdminVerificationRequestsResponse>

    /**
     * Shares verification/admin_requests.php with the GET listing and the reject call; action
     * defaults to "approve".
     */
    @FormUrlEncoded
    @POST("verification/admin_requests.php")
    suspend fun adminApproveVerification(
        @Field("action") action: String = "approve",
        @Field("request_id") requestId: Int
    ): Response<GenericResponse>

    /**
     * Same script as adminApproveVerification, with action "reject" and a required reason.
     */
    @FormUrlEncoded
    @POST("verification/admin_requests.php")
    suspend fun adminRejectVerification(
        @Field("action") action: String = "reject",
        @Field("request_id") requestId: Int,
        @Field("reason") reason: String
    ): Response<GenericResponse>

    /**
     * GET on the same script that the settings and package POSTs use.
     */
    @GET("verification/admin_packages.php")
    suspend fun getAdminPackages(): Response<AdminPackagesResponse>

    /**
     * The two requirement flags are sent as Int, so callers pass 1 or 0 rather than booleans;
     * grace_period_days goes as a plain integer.
     */
    @FormUrlEncoded
    @POST("verification/admin_packages.php")
    suspend fun adminSaveVerificationSettings(
        @Field("action") action: String = "save_settings",
        @Field("id_card_required") idCardRequired: Int,
        @Field("selfie_required") selfieRequired: Int,
        @Field("grace_period_days") gracePeriodDays: Int
    ): Response<GenericResponse>

    /**
     * duration_type and duration_value together describe the package length; both are required,
     * and price is sent as Double text.
     */
    @FormUrlEncoded
    @POST("verification/admin_packages.php")
    suspend fun adminCreatePackage(
        @Field("action") action: String = "create_package",
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("price") price: Double,
        @Field("duration_type") durationType: String,
        @Field("duration_value") durationValue: Int
    ): Response<GenericResponse>

    /**
     * Same fields as adminCreatePackage plus id, with action "edit_package", so an edit resends
     * every field rather than only the changed ones.
     */
    @FormUrlEncoded
    @POST("verification/admin_packages.php")
    suspend fun adminEditPackage(
        @Field("action") action: String = "edit_package",
        @Field("id") id: Int,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("price") price: Double,
        @Field("duration_type") durationType: String,
        @Field("duration_value") durationValue: Int
    ): Response<GenericResponse>

    /**
     * Sends only action "delete_package" and the package id.
     */
    @FormUrlEncoded
    @POST("verification/admin_packages.php")
    suspend fun adminDeletePackage(
        @Field("action") action: String = "delete_package",
        @Field("id") id: Int
    ): Response<GenericResponse>

    // --- Leaderboard Endpoints ---
    @GET("leaderboard/get_leaderboard.php")
    suspend fun getLeaderboard(@Query("limit") limit: Int = 20): Response<LeaderboardResponse>

    // --- Admin Leaderboard Endpoints ---
    @GET("leaderboard/leaderboard_settings.php")
    suspend fun getLeaderboardSettings(): Response<LeaderboardSettingsResponse>

    /**
     * One integer field is the whole update, read back through getLeaderboardSettings on the same
     * script.
     */
    @FormUrlEncoded
    @POST("leaderboard/leaderboard_settings.php")
    suspend fun updateLeaderboardSettings(@Field("user_limit") userLimit: Int): Response<GenericResponse>

    // --- Admin Page Settings Endpoints ---
    @GET("pages/page_settings.php")
    suspend fun getPageSettings(): Response<PageSettingsResponse>

    /**
     * Same single-integer pattern as updateLeaderboardSettings, on the page settings script.
     */
    @FormUrlEncoded
    @POST("pages/page_settings.php")
    suspend fun updatePageSettings(@Field("max_pages_per_user") maxPagesPerUser: Int): Response<GenericResponse>

    // --- Admin Feature Flags Endpoints ---
    @GET("app/get_feature_settings.php")
    suspend fun getFeatureSettings(): Response<FeatureSettingsResponse>

    @FormUrlEncoded
    @POST("app/get_feature_settings.php")
    suspend fun updateFeatureSettings(@FieldMap data: Map<String, String>): Response<FeatureSettingsResponse>

    // --- Reel Settings Endpoints ---
    @GET("reels/reel_settings.php")
    suspend fun getReelSettings(): Response<ReelSettingsResponse>

    // --- Calling System Endpoints ---
    @FormUrlEncoded
    @POST("calls/initiate_call.php")
    suspend fun initiateCall(
        @Field("caller_id") callerId: String,
        @Field("receiver_id") receiverId: String
    ): Response<InitiateCallResponse>

    /**
     * Query-based check for a pending call for this user; each check is one request, so callers
     * repeat it to learn of new calls.
     */
    @GET("calls/check_incoming_call.php")
    suspend fun checkIncomingCall(@Query("user_id") userId: String): Response<CheckIncomingCallResponse>

    /**
     * Takes the numeric call id returned by initiateCall or checkIncomingCall.
     */
    @FormUrlEncoded
    @POST("calls/answer_call.php")
    suspend fun answerCall(@Field("call_id") callId: Int): Response<GenericResponse>

    /**
     * reason defaults to "ended" and duration to 0, so a call cut short before being answered can
     * be closed with just its id.
     */
    @FormUrlEncoded
    @POST("calls/end_call.php")
    suspend fun endCall(
        @Field("call_id") callId: Int,
        @Field("reason") reason: String = "ended",
        @Field("duration") duration: Int = 0
    ): Response<GenericResponse>

    /**
     * Lets either side read a call's current status by the id shared by answerCall and endCall.
     */
    @GET("calls/get_call_status.php")
    suspend fun getCallStatus(@Query("call_id") callId: Int): Response<CallStatusResponse>

    /**
     * auth_token travels as a query parameter and is left out when null; the reply is parsed
     * straight into a list of ChatMessage, not a wrapper object.
     */
    @GET("chats/get_conversations.php")
    suspend fun getChats(
        @Query("user_id") userId: String,
        @Query("auth_token") token: String? = null
    ): Response<List<ChatMessage>>

    /**
     * The token can travel in the query (auth_token), the Authorization header, or both, and each
     * is left out when null, so callers can use whichever form the server accepts.
     */
    @GET("chats/get_messages.php")
    suspend fun getMessages(
        @Query("partner_id") partnerId: String,
        @Query("user_id") userId: String? = null,
        @Query("auth_token") token: String? = null,
        @Header("Authorization") authorization: String? = null
    ): Response<ServerMessagesResponse>

    /**
     * text and message are both required and always sent together; the identity fields and
     * auth_token are dropped when null, and the Authorization header is added only when non-null.
     */
    @FormUrlEncoded
    @POST("chats/send_message.php")
    suspend fun sendMessage(
        @Field("partner_id") partnerId: String,
        @Field("text") text: String,
        @Field("message") message: String,
        @Field("sender_id") senderId: String? = null,
        @Field("user_id") userId: String? = null,
        @Field("receiver_id") receiverId: String? = null,
        @Field("sender_name") senderName: String? = null,
        @Field("sender_avatar") senderAvatar: String? = null,
        @Field("auth_token") token: String? = null,
        @Header("Authorization") authorization: String? = null
    ): Response<GenericResponse>

    // --- Analytics View Counter Endpoints ---
    @FormUrlEncoded
    @POST("posts/record_view.php")
    suspend fun recordPostView(
        @Field("post_id") postId: String,
        @Field("user_id") userId: String? = null
    ): Response<RecordViewResponse>

    /**
     * Same shape as recordPostView; user_id is optional and left out when null, so a view can be
     * recorded without a user id.
     */
    @FormUrlEncoded
    @POST("reels/record_view.php")
    suspend fun recordReelView(
        @Field("reel_id") reelId: String,
        @Field("user_id") userId: String? = null
    ): Response<RecordViewResponse>

    // --- Auto Update Endpoints ---
    @GET("app/check_update.php")
    suspend fun checkAppUpdate(
        @Query("current_version_code") versionCode: Int,
        @Query("current_version_name") versionName: String
    ): Response<AppUpdateResponse>

    // --- Upload URL Endpoints ---
    @GET("get_upload_url.php")
    suspend fun getUploadUrl(
        @Query("folder") folder: String = "reels",
        @Query("filename") filename: String,
        @Query("mime") mime: String = "video/mp4"
    ): Response<PresignedUploadResponse>
}
