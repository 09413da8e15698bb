/*
 * Holds one hand-tracking result as plain mutable fields: key points, a type code, an index, a
 * state code, a timestamp and a score, each with a getter and setter. getStateOffset turns a state
 * code into a zero-based position counted from STATE_2.
 */
package com.tencent.aekit.plugin.core;

import android.graphics.PointF;

import java.util.List;

public class PTHandAttr {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

    public static final int STATE_1 = 200;
    public static final int STATE_2 = 201;
    public static final int STATE_3 = 202;
    public static final int STATE_4 = 203;
    public static final int STATE_5 = 204;
    public static final int STATE_6 = 205;
    public static final int STATE_7 = 206;
    public static final int STATE_8 = 207;
    public static final int STATE_9 = 208;
    public static final int STATE_10 = 209;
    public static final int STATE_11 = 210;
    public static final int STATE_12 = 211;
    public static final int STATE_13 = 212;
    public static final int STATE_14 = 213;
    public static final int STATE_15 = 214;
    public static final int STATE_16 = 215;
    public static final int STATE_EXTRA = 220;
    /**
     * Lists STATE_1 through STATE_16 in ascending order, 200 to 215; STATE_EXTRA (220) is not part
     * of this array.
     */
    public static final int[] STATE_CODES = {STATE_1, STATE_2, STATE_3, STATE_4, STATE_5, STATE_6, STATE_7, STATE_8, STATE_9, STATE_10,
            STATE_11, STATE_12, STATE_13, STATE_14, STATE_15, STATE_16};

    /**
     * Stays null until setPoints is called; setPoints stores and getPoints returns the caller's
     * list reference itself.
     */
    public List<PointF> points = null;
    public int type;
    public int index;
    /**
     * Defaults to 0, which is below every STATE_ constant, so getStateOffset returns -1 for an
     * unset state.
     */
    public int state = 0 ;
    public long timestamp = 0 ;
    public float score = 0;

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public void setType(int type){ this.type = type; }

    public void setState(int state){ this.state = state; }

    public long getTimestamp() { return timestamp; }

    public List<PointF> getPoints() {
        return points;
    }

    public int getState(){ return state; }

    /**
     * Any state at or above STATE_2 maps to state minus 201: STATE_4 (203) gives 2 and STATE_EXTRA
     * (220) gives 19. STATE_1 (200) and 0 both give -1.
     */
    public int getStateOffset(){
        if(state >= STATE_2){
            return state - STATE_2;
        }
        return -1;
    }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
