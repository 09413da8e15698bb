// Stand-in for the beacon analytics SDK (com.tencent.beacon, not served): a device id pair.
package com.tencent.beacon.qimei;

import java.util.HashMap;
import java.util.Map;

public class Qimei {
    private final String qimeiOld;
    private final String qimeiNew;

    public Qimei(String qimeiOld, String qimeiNew) {
        this.qimeiOld = qimeiOld;
        this.qimeiNew = qimeiNew;
    }

    public String getQimeiOld() {
        return qimeiOld;
    }

    public String getQimeiNew() {
        return qimeiNew;
    }

    public Map<String, String> getQimeiMap() {
        Map<String, String> map = new HashMap<>();
        map.put("A3", qimeiOld);
        map.put("A153", qimeiNew);
        return map;
    }
}
