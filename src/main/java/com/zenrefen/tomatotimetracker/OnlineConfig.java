package com.zenrefen.tomatotimetracker;

import androidx.annotation.Keep;

/**
 * Settings the app server hands out at start (MainActivity.loadOnlineConfig): the co-study room
 * entry, the user-recommend entry and the OPPO VIP link switch. Filled by Gson.
 */
@Keep
public class OnlineConfig {

    private CoStudyRoom room;
    private boolean userRecommend;
    private boolean showOppoVIPLink;

    public CoStudyRoom getRoom() {
        return room;
    }

    public boolean getUserRecommend() {
        return userRecommend;
    }

    public boolean isShowOppoVIPLink() {
        return showOppoVIPLink;
    }

    @Keep
    public static class CoStudyRoom {
        private boolean visible;
        private boolean top;
        private String url;

        public boolean isVisible() {
            return visible;
        }

        public boolean isTop() {
            return top;
        }

        public String getUrl() {
            return url;
        }
    }
}
