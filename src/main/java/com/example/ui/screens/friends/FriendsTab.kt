/*
 * Enumerates three friend tabs, ordered as declared for ordinal use.
 */
package com.example.ui.screens.friends

enum class FriendsTab { SUGGESTIONS, REQUESTS, YOUR_FRIENDS }
