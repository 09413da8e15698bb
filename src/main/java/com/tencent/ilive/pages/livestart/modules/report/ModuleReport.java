/*
 * Base for module reporters: it holds the DataReportInterface every report call uses, plus a page
 * name and optional sub-page name chosen by the constructor. Subclasses read these public fields
 * when building tasks. Action gathers the action-type strings passed to setActType.
 */
package com.tencent.ilive.pages.livestart.modules.report;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;

public abstract class ModuleReport {

    public DataReportInterface dataReportInterface;
    public String pageName;
    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    public String subPageName;

    public ModuleReport(@NonNull DataReportInterface dataReportInterface) {
        this.dataReportInterface = dataReportInterface;
    }

    public ModuleReport(@NonNull DataReportInterface dataReportInterface, String pageName) {
        this.dataReportInterface = dataReportInterface;
        this.pageName = pageName;
    }

    public ModuleReport(@NonNull DataReportInterface dataReportInterface, String pageName, String subPageName) {
        this.dataReportInterface = dataReportInterface;
        this.pageName = pageName;
        this.subPageName = subPageName;
    }

    /**
     * The constants are compile-time strings, so code can read them as ModuleReport.Action.VIEW
     * even though Action is an inner class.
     */
    public class Action {
        public static final String VIEW = "view";
        public static final String CLICK = "click";
        public static final String DRAG = "drag";
        public static final String RESULT = "result";
    }
}
