package app.notifications.actions;

import com.ixrovio.rai.notifications.report.ReportNotificationReceiver;

/**
 * The report notification receiver's generated Hilt injector, installed in the application graph.
 */
public interface ReportDraft {
    void injectReportNotificationReceiver(ReportNotificationReceiver receiver);
}
