// Stand-in for the Mnt ad SDK (the ad network's server is not here).
package com.welriren.impl.model.listener;

public interface ResponseListener {

    void onResponse(Object response);
}
