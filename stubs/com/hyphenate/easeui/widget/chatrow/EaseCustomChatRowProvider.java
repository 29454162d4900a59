// Stands in for com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider of the EaseUI source
// module (never published as an artifact): the app's helpers only return null for it, so the
// built-in message rows are used and no member is needed.
package com.hyphenate.easeui.widget.chatrow;

/**
 * EaseUI's interface also declares the custom row methods.
 */
public interface EaseCustomChatRowProvider {
}
