/*
 * Supplies a UICreateProcessor whose create() hands back null instead of a component object.
 */
package com.tencent.ilive.uifactory.floatlyriccomponent;

import com.tencent.ilive.uifactory.UICreateProcessor;

public class FloatLyricCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        return null;
    }
}
