/*
 * Seven admin sections; values() and ordinals follow the declaration order.
 */
package com.example.ui.screens.admin

enum class AdminSection {
    FEATURE_CONTROLS, PACKAGES, VERIFICATION_REQUESTS, DEPOSIT_METHODS, DEPOSIT_REQUESTS, PAGE_SETTINGS, LEADERBOARD_SETTINGS
}
