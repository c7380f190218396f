/*
 * Abstract account whose subclasses supply the name, data and cache directories, secret and
 * version. isSameAccount decides whether two accounts are the same using only these getters.
 */
package app.account;

import java.io.File;

public abstract class AccountInfo {

    public static final File EMPTY_FILE = new File("");

    public AccountInfo() {
    }

    public final boolean isSameAccount(AccountInfo other) {
        if (!this.getName().equals(other.getName())) {
            return false;
        } else if (!this.getName().equals("") && !this.getDataDir().equals(EMPTY_FILE)) {
            if (this.getCacheDir().equals(other.getCacheDir())) {
                return true;
            } else if (!this.getDataDir().equals(other.getDataDir())) {
                return false;
            } else {
                String secret = this.getSecret();
                String otherSecret = other.getSecret();
                return otherSecret != null && secret != null && otherSecret.equals(secret);
            }
        } else {
            return false;
        }
    }

    public abstract String getSecret();

    public abstract int getVersion();

    public abstract File getDataDir();

    public abstract File getCacheDir();

    public abstract String getName();
}
