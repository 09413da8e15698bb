/*
 * Finds one person's body keypoints in a frame through native code, in two stages that share state
 * across calls. When no body is tracked, detect asks native code for candidate boxes and keeps the
 * best-scoring one. While a body is tracked, it asks for 61 keypoints inside the current box,
 * checks them, rebuilds the box from them for the next frame, and returns 59 points scaled back to
 * the input size. A failed check drops tracking, so the next frame searches for boxes again. init
 * and release count users around native setup and teardown, and detect returns null until init has
 * run.
 */
package com.tencent.ttpic.util.youtu.bodydetector;

import android.graphics.PointF;

import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.util.SoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SoInfo(libName = "bodydetector")
public class BodyDetector {
    /**
     * Shared instance created lazily by getInstance; the constructor is still public, so other
     * instances can also be made.
     */
    public static BodyDetector instance;
    public static int[] indexGroupOne = new int[]{13, 14, 15, 16, 17};
    public static int[] indexGroupTwo = new int[]{41, 42, 43, 44, 45};
    /**
     * Gap in milliseconds checked by isIntervalElapsed and changed through setMinInterval.
     */
    public long minIntervalMs = 10L;
    /**
     * The point arrays hold 61 slots, the count passed to nativeBodyKeypoint; only the first 59
     * are checked for NaN and returned.
     */
    public final int keypointCount = 61;
    public final int validPointCount = 59;
    public final int bodyPointCount = 17;
    public int trackedFrames = 0;
    /**
     * Number of init calls not yet matched by release; native setup runs when it is at zero or
     * below, and teardown runs when it drops back there.
     */
    public volatile int initCount = 0;
    public float[] candidateXs = new float[17];
    public float[] candidateYs = new float[17];
    public float[] candidateScores = new float[17];
    public boolean keypointsValid = false;
    public long lastDetectTime = 0L;
    /**
     * True while a box from an earlier step is being followed; it decides whether detect runs box
     * detection or goes straight to keypoints.
     */
    public boolean bodyTracked = false;
    /**
     * Current body box in scaled detection coordinates: set from the best detected box, then
     * rebuilt from keypoints by updateBoundingBox, and passed to nativeBodyKeypoint on the next
     * frame.
     */
    public float boundLeft = 0.0F;
    public float boundTop = 0.0F;
    public float boundRight = 0.0F;
    public float boundBottom = 0.0F;
    public float bestScore = 0.0F;
    /**
     * Keypoint outputs from nativeBodyKeypoint in scaled coordinates, zeroed whenever tracking is
     * lost.
     */
    public float[] pointXs = new float[61];
    public float[] pointYs = new float[61];
    public float[] pointScores = new float[61];
    /**
     * Candidate box outputs from nativeBodyDetect; detect reads only the first boxNum[0] entries.
     */
    public float[] boxLefts = new float[61];
    public float[] boxTops = new float[61];
    public float[] boxRights = new float[61];
    public float[] boxBottoms = new float[61];
    public float[] boxScores = new float[61];
    public boolean allPointsValid = false;
    public long detectCostMs = 0L;

    public BodyDetector() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized BodyDetector getInstance() {
        if (instance == null) {
            instance = new BodyDetector();
        }

        return instance;
    }

    /**
     * Routes messages given to XnetLog.printLog into LogUtils under the tag XNet; passing false
     * clears the callback, so those messages are then dropped.
     */
    public void setLogEnabled(boolean isLogEnabled) {
        if (isLogEnabled) {
            XnetLog.setLogCallback(new ILogCallbackInterface() {
                @Override
                public void printLog(int prio, String tag, String info) {
                    LogUtils.i("XNet", "prio: " + prio + ", tag: " + tag + ", info: " + info);
                }
            });
        } else {
            XnetLog.setLogCallback((ILogCallbackInterface)null);
        }

    }

    /**
     * Checks only that none of the first 59 coordinates is NaN; points outside the image still
     * pass.
     */
    private boolean allPointsInRange() {
        for(int i = 0; i < 59; ++i) {
            if (Float.isNaN(this.pointXs[i]) || Float.isNaN(this.pointYs[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when more than minIntervalMs have passed since lastDetectTime; with the default of 10,
     * a gap of 11 ms passes and a gap of 10 ms does not.
     */
    private boolean isIntervalElapsed() {
        return System.currentTimeMillis() - this.lastDetectTime > this.minIntervalMs;
    }

    // Recomputes the body box from the confident keypoints and extends its top edge
    private void updateBoundingBox() {
        float[] scores;
        int scoreCount = (scores = this.pointScores).length;
        float minBoxX = 0.0F;
        float maxBoxX = 0.0F;
        float minBoxY = 0.0F;
        float maxBoxY = 0.0F;
        int i = 0;

        // Point 0 always seeds the box, whatever its score; every other point joins only when its
        // score is above 0.6, so low-confidence points cannot stretch the box.
        for(int k = 0; k < scoreCount; ++k) {
            float s = scores[k];
            if (i == 0) {
                minBoxX = this.pointXs[0];
                maxBoxX = this.pointXs[0];
                minBoxY = this.pointYs[0];
                maxBoxY = this.pointYs[0];
            } else if (s > 0.6D && i < 61) {
                minBoxX = Math.min(this.pointXs[i], minBoxX);
                minBoxY = Math.min(this.pointYs[i], minBoxY);
                maxBoxX = Math.max(this.pointXs[i], maxBoxX);
                maxBoxY = Math.max(this.pointYs[i], maxBoxY);
            }

            ++i;
        }

        float width = maxBoxX - minBoxX;
        float height = maxBoxY - minBoxY;
        // Raises the top edge by 15% of the box height when point 0 or point 58 is the topmost
        // point, else by 8%, never above 0. With minY 100 and maxY 500 (height 400) and point 0 on
        // top, the top becomes 40 and the height 460; otherwise the top becomes 68 and the height
        // 432, and the bottom stays at 500.
        if (this.pointYs.length >= 59) {
            float extraY;
            if (!(this.pointYs[0] <= minBoxY) && !(this.pointYs[58] <= minBoxY)) {
                extraY = Math.max(minBoxY - 0.08F * height, 0.0F);
            } else {
                extraY = Math.max(minBoxY - 0.15F * height, 0.0F);
            }

            height += minBoxY - extraY;
            minBoxY = extraY;
        }

        this.boundLeft = minBoxX;
        this.boundRight = minBoxX + width;
        this.boundTop = minBoxY;
        this.boundBottom = minBoxY + height;
    }

    public long getDetectTime() {
        return this.detectCostMs;
    }

    public synchronized boolean isInitialized() {
        return this.initCount > 0;
    }

    /**
     * Only a call made while the count is zero or below loads the models into native code; later
     * calls just add a user. The native result is only logged, and the count rises either way.
     */
    public synchronized void init(byte[] model, byte[] mean, byte[] var, byte[] config,
    byte[] SSD_model, byte[] SSD_priors, byte[] LK_model, byte[] LK_mean) {
        if (this.initCount <= 0) {
            boolean nativeInitResult = this.nativeInit(model, mean, var, config, SSD_model, SSD_priors, LK_model, LK_mean);
            LogUtils.i("BodyDetect", "nativeInit result = " + nativeInitResult);
        }

        ++this.initCount;
    }

    /**
     * Each call removes one user; native teardown runs whenever the count is zero or below after
     * the decrement.
     */
    public synchronized void release() {
        --this.initCount;
        if (this.initCount <= 0) {
            this.nativeDestroy();
        }

    }

    /**
     * Clears only the frame counter and the keypoint flag; bodyTracked and the box stay, so the
     * next detect still goes straight to keypoints if a body was being tracked.
     */
    public void reset() {
        this.trackedFrames = 0;
        this.keypointsValid = false;
    }

    public void setMinInterval(int intervalMs) {
        this.minIntervalMs = (long)intervalMs;
    }

    public List<BodyDetectResult> detect(byte[] imageData, int imageWidth, int imageHeight, float scale) {
        if (!this.isInitialized()) {
            return null;
        } else {
            long startTime = System.currentTimeMillis();
            List<BodyDetectResult> results = new ArrayList();
            // Native calls get the image size multiplied by scale and truncated, e.g. 720x1280 at
            // 0.25 gives 180x320; returned points are divided by scale to map them back.
            int detectWidth = (int)((float)imageWidth * scale);
            int detectHeight = (int)((float)imageHeight * scale);
            // One-element array that lets native code report how many boxes it wrote.
            int[] boxNum = new int[]{0};
            if (!this.bodyTracked) {
                boolean detectSuccess = this.nativeBodyDetect(imageData, detectWidth, detectHeight, 2, this.boxLefts, this.boxTops, this.boxRights, this.boxBottoms, this.boxScores, boxNum);
                if (detectSuccess) {
                    float bestLeft = 0.0F;
                    float bestTop = 0.0F;
                    float bestRight = 0.0F;
                    float bestBottom = 0.0F;
                    float bestScore = 0.0F;

                    // Keeps the highest score; starting from 0 means boxes scoring 0 or less are
                    // never taken, and on a tie the earlier box stays.
                    for(int i = 0; i < boxNum[0]; ++i) {
                        if (bestScore < this.boxScores[i]) {
                            bestScore = this.boxScores[i];
                            bestLeft = this.boxLefts[i];
                            bestTop = this.boxTops[i];
                            bestRight = this.boxRights[i];
                            bestBottom = this.boxBottoms[i];
                        }
                    }

                    // A box is accepted only when its score is above 0.5; otherwise the box and
                    // score are cleared and tracking stays off, so this call returns an empty
                    // list.
                    if (boxNum[0] > 0 && (double)bestScore > 0.5D) {
                        this.boundLeft = bestLeft;
                        this.boundTop = bestTop;
                        this.boundRight = bestRight;
                        this.boundBottom = bestBottom;
                        this.bestScore = bestScore;
                        this.bodyTracked = true;
                    } else {
                        this.boundLeft = 0.0F;
                        this.boundTop = 0.0F;
                        this.boundRight = 0.0F;
                        this.boundBottom = 0.0F;
                        this.bestScore = 0.0F;
                        this.bodyTracked = false;
                    }
                } else {
                    this.boundLeft = 0.0F;
                    this.boundTop = 0.0F;
                    this.boundRight = 0.0F;
                    this.boundBottom = 0.0F;
                    this.bestScore = 0.0F;
                    this.bodyTracked = false;
                }
            }

            // Runs in the same call right after a box is accepted, and on later calls directly
            // while tracking holds.
            if (this.bodyTracked) {
                boolean detectSuccess = this.nativeBodyKeypoint(imageData, detectWidth, detectHeight, 61, 2, this.boundLeft, this.boundTop, this.boundRight, this.boundBottom, this.bestScore, this.pointXs, this.pointYs, this.pointScores);
                if (detectSuccess) {
                    // Valid when points 15 and 17 both score above 0.7, or points 41 and 43 both
                    // do; e.g. 0.8 and 0.9 at 15 and 17 pass even if 41 and 43 score 0.
                    this.keypointsValid = (double)this.pointScores[17] > 0.7D && (double)this.pointScores[15] > 0.7D || (double)this.pointScores[43] > 0.7D && (double)this.pointScores[41] > 0.7D;
                    this.allPointsValid = this.allPointsInRange();
                    if (this.keypointsValid && this.allPointsValid) {
                        this.bodyTracked = true;
                        // The box is rebuilt from these keypoints, so the next frame's keypoint
                        // search follows the body.
                        this.updateBoundingBox();
                        BodyDetectResult result = new BodyDetectResult();
                        result.bodyPoints = new ArrayList();
                        result.bodyPointScores = new ArrayList();

                        for(int i = 0; i < 59; ++i) {
                            // Maps back to the unscaled frame; at scale 0.25, an x of 90 becomes
                            // 360.
                            PointF bodyPoint = new PointF(this.pointXs[i] / scale, this.pointYs[i] / scale);
                            result.bodyPoints.add(bodyPoint);
                            result.bodyPointScores.add(this.pointScores[i]);
                        }

                        results.add(result);
                    } else {
                        // Clearing tracking and the points makes the next call start again with
                        // box detection.
                        this.bodyTracked = false;

                        for(int i = 0; i < 61; ++i) {
                            this.pointScores[i] = 0.0F;
                            this.pointXs[i] = 0.0F;
                            this.pointYs[i] = 0.0F;
                        }
                    }
                } else {
                    this.bodyTracked = false;

                    for(int i = 0; i < 61; ++i) {
                        this.pointScores[i] = 0.0F;
                        this.pointXs[i] = 0.0F;
                        this.pointYs[i] = 0.0F;
                    }
                }
            }

            // The measured cost covers both native stages but not the result stamping and rotation
            // below.
            this.detectCostMs = System.currentTimeMillis() - startTime;
            // Fixed at 0, so rotateResults below leaves the points unchanged.
            int angle = 0;

            Iterator resultIterator = results.iterator();

            while(resultIterator.hasNext()) {
                BodyDetectResult result = (BodyDetectResult)resultIterator.next();
                if (result != null) {
                    result.dectectBodyTime = this.detectCostMs;
                    // Reports the unscaled input size, the same space as the returned points.
                    result.detectWidth = imageWidth;
                    result.detectHeight = imageHeight;
                }
            }

            results = this.rotateResults(results, imageWidth, imageHeight, angle);
            return results;
        }
    }

    /**
     * Acts only for a rotation of 180; other values return the list untouched. A 180 rotation maps
     * (x, y) to (width - x, height - y), so in 720x1280, (100, 200) becomes (620, 1080).
     */
    private List<BodyDetectResult> rotateResults(List<BodyDetectResult> results, int imageWidth, int imageHeight, int rotation) {
        if (results != null && rotation == 180) {
            for(int i = 0; i < results.size(); ++i) {
                // The new list holds the same PointF objects, so rotatePoints already changes them
                // in place, and the copy-back writes the same values again.
                List pointList = new ArrayList();
                BodyDetectResult result = results.get(i);

                for(int j = 0; j < result.bodyPoints.size(); ++j) {
                    pointList.add(result.bodyPoints.get(j));
                }

                BodyDetectUtil.rotatePoints(pointList, imageWidth, imageHeight, rotation);

                for(int j = 0; j < pointList.size(); ++j) {
                    result.bodyPoints.get(j).x = ((PointF)pointList.get(j)).x;
                    result.bodyPoints.get(j).y = ((PointF)pointList.get(j)).y;
                }
            }
        }

        return results;
    }

    public native boolean nativeInit(byte[] model, byte[] mean, byte[] var, byte[] config, byte[] ssdModel, byte[] ssdPriors, byte[] lkModel, byte[] lkMean);

    public native boolean nativeDestroy();

    /**
     * detect reads boxCount[0] afterwards as the number of box entries to scan.
     */
    public native boolean nativeBodyDetect(byte[] imageData, int width, int height, int mode, float[] boxLefts, float[] boxTops, float[] boxRights, float[] boxBottoms, float[] boxScores, int[] boxCount);

    /**
     * detect passes 61 as pointCount, the size of the point arrays it hands over.
     */
    public native boolean nativeBodyKeypoint(byte[] imageData, int width, int height, int pointCount, int mode, float left, float top, float right, float bottom, float score, float[] pointXs, float[] pointYs, float[] pointScores);

    public native boolean nativeDetectBody(byte[] imageData, int width, int height, float[] boxLefts, float[] boxTops, float[] boxRights, float[] boxBottoms, float[] boxScores, float[] keypoints, int maxCount, int mode, int rotation);
}
