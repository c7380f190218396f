// Stand-in for the Umeng common SDK's OAID callback (the SDK is not used here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
