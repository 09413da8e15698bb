/*
 * Holds an integer id and a name with getters and setters. The base-code accessors read and write
 * the same id field, and the tag-name accessors the same name field. getDefaultType always returns
 * 0 and release does nothing.
 */
package com.valbetec.mediacommon;

public class MediaCell {

    /*
    * Id
    */
    public int id;

    /*
    * 名字
    */
    public String name;

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** 基础编码即 id */
    public int getBaseCode() {
        return id;
    }

    public void setBaseCode(int baseCode) {
        this.id = baseCode;
    }

    /** 标签名即名字 */
    public String getTagName() {
        return name;
    }

    public void setTagName(String tagName) {
        this.name = tagName;
    }

    public int getDefaultType(){
        return 0;
    }

    public void release() {

    }

}
