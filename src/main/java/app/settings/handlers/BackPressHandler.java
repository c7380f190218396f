package app.settings.handlers;

/**
 * A settings page that handles Back itself. SettingInnerActivity hands Back to its page when the
 * page implements this.
 */
public interface BackPressHandler {
    void onBackPressed();
}
