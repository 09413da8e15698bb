package com.tencent.mtt.log.plugin.useraction;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Base of the collectors: describes a view in a UserActionRecord and hands the record to
 * UserActionPlugin.
 */
public class ViewActionCollector {

    public final ReportDispatcher dispatcher;

    public ViewActionCollector(ReportDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The text a view shows: its own text, else the first text among its children, else its
     * content description, else fallback. x and y are the view's screen position.
     */
    public String resolveText(View view, String fallback, int x, int y) {
        String text = findText(view);
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    private static String findText(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        CharSequence desc = view.getContentDescription();
        return desc == null ? null : desc.toString();
    }

    /**
     * A record of action on view (which may be null).
     */
    public UserActionRecord buildRecord(String action, String params, View view) {
        UserActionRecord rec = new UserActionRecord();
        rec.action = action;
        rec.actionParams = params;
        if (view != null) {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            rec.viewText = resolveText(view, "", pos[0], pos[1]);
            rec.viewClass = view.getClass().getName();
            rec.viewResourceId = resourceName(view);
            rec.viewLocation = pos[0] + "," + pos[1];
            rec.xpath = xpath(view);
        }
        return rec;
    }

    public void record(String action, String params, View view) {
        UserActionPlugin.INSTANCE.recordAction(buildRecord(action, params, view), view);
    }

    private static String resourceName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * Class names from the root down to the view, e.g. "/FrameLayout[0]/Button[1]".
     */
    private static String xpath(View view) {
        StringBuilder path = new StringBuilder();
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + index + "]");
            current = parent instanceof View ? (View) parent : null;
        }
        return path.toString();
    }
}
