// Stand-in for the beacon analytics SDK (com.tencent.beacon, not served).
package com.tencent.beacon.qimei;

public interface IAsyncQimeiListener {
    void onQimeiDispatch(Qimei qimei);
}
