package com.example.ui.screens.chats

import com.example.data.model.ServerMessageItem

/** A message of the open conversation, as the server sends it. */
typealias DetailMessage = ServerMessageItem

// The server keeps a message's text only, so a reply carries its quote as a first line "> quote".

/** The quoted message of a reply, or null. */
internal val DetailMessage.quote: String?
    get() = if (text.startsWith("> ") && '\n' in text) text.substringBefore('\n').removePrefix("> ") else null

/** The text without its quote. */
internal val DetailMessage.body: String
    get() = if (quote != null) text.substringAfter('\n') else text

/** The text to send for [reply] to [message]. */
internal fun replyText(message: DetailMessage, reply: String) = "> ${message.body.replace('\n', ' ')}\n$reply"
