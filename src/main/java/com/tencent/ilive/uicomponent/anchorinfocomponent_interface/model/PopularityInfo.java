/*
 * Plain data holder for an anchor's popularity figures; toString prints only label, popularity,
 * giftTotal and todayIncome, and leaves out uid, rank, totalCount and charm.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponent_interface.model;

public class PopularityInfo {
    public String label;
    public long popularity;
    public int giftTotal;
    public int todayIncome;
    public long uid;
    public int rank;
    public long totalCount;
    public long charm;

    @Override
    public String toString() {
        return "PopularityInfo{" +
                "label='" + label + '\'' +
                ", popularity=" + popularity +
                ", giftTotal=" + giftTotal +
                ", todayIncome=" + todayIncome +
                '}';
    }
}
