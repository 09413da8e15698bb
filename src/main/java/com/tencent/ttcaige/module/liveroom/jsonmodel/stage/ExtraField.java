package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

public class ExtraField {
    public String key;
    //0x1	string	1
//0x2	int64	2
//0x3	double	3
    public long type;
    /**
     * Only the value field matching type is meaningful; the other two keep their defaults.
     */
    public String stringValue;
    public long int64Value;
    public double doubleValue;

}
