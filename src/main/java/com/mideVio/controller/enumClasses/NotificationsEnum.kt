/*
 * Gives each notification kind a targetType string, which is a var and so can be changed at
 * runtime.
 */
package com.mideVio.controller.enumClasses

enum class NotificationsEnum (var targetType: String = ""){

    ALPHA_LINK("Alpha link"),
    NEWS("News"),
    MESSAGE_ALERT("Message"),
    DOCUMENT("Document"),
    /**
     * DIRECTORY passes no argument and so keeps the default targetType, not text of its own.
     */
    DIRECTORY(),
    EVENT("Event"),
    CHAT("Chat"),
    CHAT_REPLY("Reply"),
    GUEST_MESSAGE("Guest_Message"),
    BIRTHDAY_MESSAGE("Birthday Message"),
    SCHEDULE_MESSAGE("Schedule Messages")


}
