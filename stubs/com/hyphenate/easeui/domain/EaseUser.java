// Stands in for com.hyphenate.easeui.domain.EaseUser of the EaseUI source module (never published
// as an artifact): a chat contact with its nickname and avatar url.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
