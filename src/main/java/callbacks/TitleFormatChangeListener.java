package callbacks;

import androidx.preference.Preference;

/**
 * Keeps a preference title in step with another preference's value: the new value is put into
 * format (e.g. "每%s分钟休息提示").
 */
public final class TitleFormatChangeListener implements Preference.OnPreferenceChangeListener {
    public final Preference preference;
    public final String format;

    public TitleFormatChangeListener(Preference preference, String format) {
        this.preference = preference;
        this.format = format;
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object newValue) {
        preference.setTitle(String.format(format, newValue));
        return true;
    }
}
