package com.zenrefen.tomatotimetracker.utils.oss;

import androidx.annotation.Keep;

/**
 * Temporary image storage credentials (key id, secret, security token) from getOssToken.
 */
@Keep
public class OSSToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
