package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

/**
 * The server's answer to every request: a code (2000 = success; 4009 clock differs, 4011 login
 * expired, 4012 device logged out, 4015-4019 id conflicts), a message and the data.
 */
@Keep
public class Result<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return code == 2000;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
