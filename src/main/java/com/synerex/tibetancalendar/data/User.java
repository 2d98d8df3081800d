/*
 * Holds one user account's profile and playback fields, plus a static user slot that any code in
 * the process can read and replace through getUser and setUser. Most string setters turn the
 * literal text "null" into a real null. The constructor and the static setUser with many arguments
 * assign fields directly, without that step. Two users are equal when their userIds match,
 * whatever their other fields hold.
 */
package com.synerex.tibetancalendar.data;

public class User {

    public final static int ACCOUNT_MDC = 0;
    public final static int ACCOUNT_FACEBOOK = 1;
    public static final int LOAD_NUMBER = 20;

    /**
     * This slot is null until one of the setUser methods assigns it, and each such call replaces
     * the previous object.
     */
    public static User user;

    /**
     * nowPlayingSongId and nowPlayingPlaylistId start at -1, and the other ints start at 0. The
     * full constructor does not set friendNumber, playlistNumber, pinnedPlaylistNumber or
     * channelNumber, so they stay 0 until their setters run.
     */
    private int userId, nowPlayingSongId = -1, nowPlayingPlaylistId = -1, type, status, role, friendNumber, playlistNumber, pinnedPlaylistNumber, channelNumber ;
    /**
     * password is not among the constructor's arguments, so it stays null until setPassword runs.
     */
    private String nickName, fullName, email, avatarUrl, facebookId, phone, youtubeId, statusMessage, birthday, sex, nowPlayingTime, password, countryCode, languageCode, token;

    public User() {
    }

    public User(int userId, String nickName, String fullName, String email, String avatarUrl, String facebookId,
                String phone, String youtubeId, int type, int status, String statusMessage, String birthday, String sex,
                int nowPlayingSongId, int nowPlayingPlaylistId, String nowPlayingTime, String countryCode, String languageCode, String token, int role) {
        // Every argument is stored as given, so the text "null" is kept as text here, unlike in
        // the matching setters.
        super();
        this.userId = userId;
        this.nickName = nickName;
        this.fullName = fullName;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.facebookId = facebookId;
        this.phone = phone;
        this.youtubeId = youtubeId;
        this.type = type;
        this.status = status;
        this.statusMessage = statusMessage;
        this.birthday = birthday;
        this.sex = sex;
        this.nowPlayingSongId = nowPlayingSongId;
        this.nowPlayingPlaylistId = nowPlayingPlaylistId;
        this.nowPlayingTime = nowPlayingTime;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.token = token;
        this.role = role;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Falls back to nickName while fullName is null, so after setFullName("null") this returns the
     * nickname. It returns null only when both fields are null.
     */
    public String getFullName() {
        if (fullName != null) {
            return fullName;
        } else {
            return nickName;
        }
    }

    public void setFullName(String fullName) {
        // Only the exact lower-case text "null" is converted; "NULL" or "" are stored as given.
        // The same check repeats in every string setter except setNickName and setToken.
        if (fullName != null && fullName.equals("null")) {
            this.fullName = null;
        } else {
            this.fullName = fullName;
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        if (email != null && email.equals("null")) {
            this.email = null;
        } else {
            this.email = email;
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        if (avatarUrl != null && avatarUrl.equals("null")) {
            this.avatarUrl = null;
        } else {
            this.avatarUrl = avatarUrl;
        }
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        if (facebookId != null && facebookId.equals("null")) {
            this.facebookId = null;
        } else {
            this.facebookId = facebookId;
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        if (phone != null && phone.equals("null")) {
            this.phone = null;
        } else {
            this.phone = phone;
        }
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        if (youtubeId != null && youtubeId.equals("null")) {
            this.youtubeId = null;
        } else {
            this.youtubeId = youtubeId;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        if (statusMessage != null && statusMessage.equals("null")) {
            this.statusMessage = null;
        } else {
            this.statusMessage = statusMessage;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        if (birthday != null && birthday.equals("null")) {
            this.birthday = null;
        } else {
            this.birthday = birthday;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        if (sex != null && sex.equals("null")) {
            this.sex = null;
        } else {
            this.sex = sex;
        }
    }

    public int getNowPlayingSongId() {
        return nowPlayingSongId;
    }

    /**
     * Accepts an Integer or a numeric String. For example, "42" sets 42, while "abc" leaves the id
     * unchanged, which is -1 if nothing was set before. A null or any other type, such as a Long,
     * also leaves the id unchanged.
     */
    public void setNowPlayingSongId(Object nowPlayingSongId) {
        if (nowPlayingSongId instanceof String) {
            try {
                this.nowPlayingSongId = Integer.parseInt((String) nowPlayingSongId);
            } catch (NumberFormatException ex) {
            }
        } else if (nowPlayingSongId instanceof Integer) {
            this.nowPlayingSongId = (Integer) nowPlayingSongId;
        }
    }

    public int getNowPlayingPlaylistId() {
        return nowPlayingPlaylistId;
    }

    /**
     * Follows the same rules as setNowPlayingSongId, applied to the playlist id.
     */
    public void setNowPlayingPlaylistId(Object nowPlayingPlaylistId) {
        if (nowPlayingPlaylistId instanceof String) {
            try {
                this.nowPlayingPlaylistId = Integer.parseInt((String) nowPlayingPlaylistId);
            } catch (NumberFormatException ex) {
            }
        } else if (nowPlayingPlaylistId instanceof Integer) {
            this.nowPlayingPlaylistId = (Integer) nowPlayingPlaylistId;
        }
    }

    public String getNowPlayingTime() {
        return nowPlayingTime;
    }

    public void setNowPlayingTime(String nowPlayingTime) {
        if (nowPlayingTime != null && nowPlayingTime.equals("null")) {
            this.nowPlayingTime = null;
        } else {
            this.nowPlayingTime = nowPlayingTime;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        if (countryCode != null && countryCode.equals("null")) {
            this.countryCode = null;
        } else {
            this.countryCode = countryCode;
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        if (languageCode != null && languageCode.equals("null")) {
            this.languageCode = null;
        } else {
            this.languageCode = languageCode;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Stored as given, without the "null" conversion the other string setters apply.
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (password != null && password.equals("null")) {
            this.password = null;
        } else {
            this.password = password;
        }
    }

    public static User getUser() {
        return user;
    }

    /**
     * Replaces the shared user; passing null clears the slot.
     */
    public static void setUser(User user) {
        User.user = user;
    }

    public static void setUser(int userId, String nickName, String fullName, String email, String avatarUrl,
                               String facebookId, String phone, String youtubeId, int type, int status, String statusMessage, String birthday, String sex,
                               int nowPlayingSongId, int nowPlayingPlaylistId, String nowPlayingTime, String countryCode, String languageCode, String token, int role) {
        // Builds a new User through the full constructor and puts it in the shared slot. The
        // password and counts such as friendNumber therefore start empty on the new object.
        user = new User(userId, nickName, fullName, email, avatarUrl, facebookId, phone, youtubeId, type, status, statusMessage, birthday, sex,
                nowPlayingSongId, nowPlayingPlaylistId, nowPlayingTime, countryCode, languageCode, token, role);
    }

    public int getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(int friendNumber) {
        this.friendNumber = friendNumber;
    }

    public int getPlaylistNumber() {
        return playlistNumber;
    }

    public void setPlaylistNumber(int playlistNumber) {
        this.playlistNumber = playlistNumber;
    }

    public int getPinnedPlaylistNumber() {
        return pinnedPlaylistNumber;
    }

    public void setPinnedPlaylistNumber(int pinnedPlaylistNumber) {
        this.pinnedPlaylistNumber = pinnedPlaylistNumber;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares userId only, so two objects for the same account with different profile fields
        // are equal. A null or non-User argument gives false.
        if (obj instanceof User) {
            return ((User) obj).getUserId() == userId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the same single field that equals compares, so equal users always produce the
        // same hash.
        return userId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }
}
