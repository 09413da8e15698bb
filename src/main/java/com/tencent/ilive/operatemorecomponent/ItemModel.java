/*
 * Plain holder pairing a grid label with its drawable resource id.
 */
package com.tencent.ilive.operatemorecomponent;

public class ItemModel {
    public String title;
    public int imageRes;

    public ItemModel() {

    }
}
