/*
 * The final reference means this single untyped list is changed only in place.
 */
package app.jalvonix;

import java.util.ArrayList;

// 白名单列表持有类
public final class WhitelistHolder {
    public static final ArrayList whitelist = new ArrayList<>();
}
