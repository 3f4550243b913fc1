/*
 * Lists every screen the UI can show, one constant per destination, from splash and login through
 * chats, wallet, marketplace and the admin panel.
 */
package com.example.ui.viewmodel

enum class Screen {
    SPLASH,
    LOGIN,
    REGISTER,
    FORGOT_PASSWORD,
    HOME,
    REELS,
    CREATE_POST,
    CREATE_STORY,
    CHATS,
    CHAT_DETAIL,
    PROFILE,
    EDIT_PROFILE,
    SEARCH,
    STORY_VIEWER,
    FULL_IMAGE_VIEWER,
    NOTIFICATIONS,
    MENU,
    FRIENDS,
    VERIFIED_BADGE,
    WALLET,
    DEPOSIT,
    WITHDRAW,
    ADMIN_PANEL,
    MARKETPLACE,
    DASHBOARD,
    HISTORY,
    SAVED,
    PAGES,
    CREATE_PAGE,
    PAGE_PROFILE,
    LEADERBOARD
}
