package com.obvavo.user;

import com.obvavo.core.statistics.ReportEventFactory;

/**
 * The event reporter that a signed-in (or skipped) login installs.
 */
public class UmengAndTrackingEventReport implements ReportEventFactory.ReportEvent {
}
