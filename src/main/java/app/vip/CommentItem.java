/*
 * Immutable pair of a commenter's nickname and comment text, displayed by CommentPagerAdapter.
 */
package app.vip;

public final class CommentItem {
    public final String nickName;
    public final String content;

    public CommentItem(String nickName, String content) {
        this.nickName = nickName;
        this.content = content;
    }
}
