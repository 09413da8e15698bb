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

    /**
     * Always returns 0 in this class.
     */
    public int getDefaultType(){
        return 0;
    }

    /**
     * Does nothing in this class.
     */
    public void release() {

    }

}
