package com.obvavo.core.statistics;

/**
 * Keeps the event reporter that the user service installs on login.
 */
public class ReportEventFactory {
    private static ReportEvent sReportEvent;

    public interface ReportEvent {
    }

    public static void setReportEvent(ReportEvent reportEvent) {
        sReportEvent = reportEvent;
    }
}
