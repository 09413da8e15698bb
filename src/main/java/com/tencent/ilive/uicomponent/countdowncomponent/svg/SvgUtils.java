/*
 * Loads an SVG document and renders it fitted and centred into a width-by-height area. The target
 * is either a real Canvas or a recording Canvas that turns each drawn path into an SvgPath. Until
 * loadSvg succeeds, drawing and collecting render nothing. Collected paths carry their final
 * target coordinates, a stroke paint, their contour length and their pixel bounds.
 */
package com.tencent.ilive.uicomponent.countdowncomponent.svg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an SVG resource and draws it or collects its paths.
 */

public class SvgUtils {
    public static final String TAG = "SVGUtils";
    public final Paint paint;
    /**
     * collectPaths fills this list and returns it directly, and every call appends to the same
     * list.
     */
    public final List<SvgPath> paths = new ArrayList<>();
    public SVG svg;

    public SvgUtils(Paint paint) {
        this.paint = paint;
    }

    /**
     * Loads an SVG from the application's resources.
     * It will then be ready to draw.
     *
     * @param context application context
     * @param resId   the id of the resource containing the SVG data.
     */
    public void loadSvg(Context context, int resId) {
        try {
            svg = SVG.getFromResource(context, resId);
            // UNSCALED keeps the library from fitting the document itself, so drawScaled's
            // translate and scale are the only sizing applied.
            svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
        } catch (SVGParseException e) {
            // On failure svg keeps its previous value, or stays null if nothing was loaded, and
            // the caller gets no exception.
            Log.e(TAG, "Could not load specified SVG resource", e);
        }
    }

    public void drawSvg(Canvas canvas, int width, int height) {
        this.drawScaled(width, height,paint.getStrokeWidth(), canvas);
    }

    public List<SvgPath> collectPaths(final int width, final int height) {
        final float strokeWidth = paint.getStrokeWidth();
        drawScaled(width, height, strokeWidth, new Canvas() {
            public final Matrix matrix = new Matrix();

            @Override
            public int getWidth() {
                // Reports the requested area to the SVG renderer as the canvas size.
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                final Path transformedPath = new Path();
                // Fetches the current total matrix, which holds drawScaled's translate and scale
                // plus any SVG transforms, and bakes it into a copy so the stored path is in
                // target coordinates.
                getMatrix(matrix);
                path.transform(matrix, transformedPath);
                // The renderer's own paint object is changed in place and then stored. It is
                // forced to an anti-aliased stroke at the caller's stroke width.
                paint.setAntiAlias(true); paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(strokeWidth);
                paths.add(new SvgPath(transformedPath, paint));
            }
        });
        return paths;
    }

    private void drawScaled(int width, int height, float strokeWidth, Canvas canvas) {
        if (svg == null)
            return;

        RectF bounds = svg.getDocumentViewBox();

        // Stroke width is added to the view box so strokes on its edge still fit. Example: a
        // 100x50 box with stroke 2 in a 200x200 area gives scaleX = 200/102 ≈ 1.96 and scaleY =
        // 200/52 ≈ 3.85. The minimum, 1.96, is used, and offsets of about 2 and 51 centre the
        // result.
        float scaleX = width / (bounds.width() + strokeWidth);
        float scaleY = height / (bounds.height() + strokeWidth);
        float scale = Math.min(scaleX, scaleY);
        canvas.translate((width - bounds.width() * scale) / 2f, (height - bounds.height() * scale) / 2f);
        canvas.scale(scale, scale);

        svg.renderToCanvas(canvas);
    }

    public static class SvgPath {
        /**
         * Clip spanning the whole int range, so setPath keeps the full path area.
         */
        public static final Region maxRegion = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        /**
         * Scratch region shared by every SvgPath and overwritten on each construction.
         */
        public static final Region emptyRegion = new Region();
        public final Path path;
        public final Paint paint;
        public final PathMeasure pathMeasure;
        public final float length;
        public final Rect bounds;

        public SvgPath(Path transformedPath, Paint paint) {
            this.path = transformedPath;
            this.paint = paint;
            pathMeasure = new PathMeasure(transformedPath, false);
            // Length of the first contour only; forceClosed false leaves open contours unclosed.
            length = pathMeasure.getLength();
            SvgPath.emptyRegion.setPath(transformedPath, maxRegion);
            // Integer bounding box of the area the path encloses.
            bounds = SvgPath.emptyRegion.getBounds();
        }
    }
}
