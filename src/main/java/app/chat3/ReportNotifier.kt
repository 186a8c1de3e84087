/*
 * Posts two kinds of notification: a report summary built from a NotifReportEntity, and a setup
 * notice carrying a message. Each posting method first calls createChannels so its channel exists,
 * then attaches PendingIntents that either open MainActivity on a deep-link URI or broadcast a
 * snooze action to ReportNotificationReceiver. Report groups come from the entity's JSON through
 * ReportGroupParser, so malformed JSON still posts a notification, just without inbox lines. Fixed
 * notification ids mean each new post replaces the previous one of the same kind.
 */
package app.chat3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.R
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.report.ReportNotificationReceiver

/** Posts the report and setup notifications, creating their channels and deep-link PendingIntents. */
class ReportNotifier(val context: Context) {

    fun getNotificationManager(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createChannels() {
        // Channels only exist from API 26; below it NotificationCompat ignores the channel ids
        // passed to its builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val report = NotificationChannel(
            "rai_reports",
            context.getString(R.string.notif_channel_reports),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = context.getString(R.string.notif_channel_reports_desc)
            setShowBadge(true)
        }
        val status = NotificationChannel(
            "rai_notifications_status",
            context.getString(R.string.notif_channel_status),
            NotificationManager.IMPORTANCE_HIGH,
        )
        // Creating a channel whose id already exists does not reset the user's importance setting,
        // so this can run before every post.
        getNotificationManager().createNotificationChannel(report)
        getNotificationManager().createNotificationChannel(status)
    }

    fun postReportNotification(report: NotifReportEntity) {
        createChannels()
        val groups = ReportGroupParser.parseGroups(report.groupsJson)
        // Falls back from the stored summary to the first group's headline and preview, then to an
        // empty string; headline "Team chat" with preview "lunch?" gives "Team chat — lunch?".
        val summary = report.summary
            ?: groups.firstOrNull()?.let { "${it.headline}${it.preview?.let { p -> " — $p" } ?: ""}" } ?: ""
        val title = context.getString(R.string.notif_report_title, report.heldCount, report.needsYouCount)

        // Each PendingIntent has its own request code; FLAG_UPDATE_CURRENT makes a repeat post
        // update a matching earlier intent instead of adding one.
        val openIntent = buildDeepLinkIntent(1, "aerendir://notifications")
        val speakIntent = buildDeepLinkIntent(2, "aerendir://notifications?speak=1")
        val snoozeIntent = PendingIntent.getBroadcast(
            context, 3,
            Intent(context, ReportNotificationReceiver::class.java)
                .setAction("com.ixrovio.rai.notif.SNOOZE"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // One line per group (at most three): headline, event count when above one, and preview.
        val style = NotificationCompat.InboxStyle().also {
            groups.take(3).forEach { g ->
                val head = g.headline
                // A group with three event ids gets " · 3"; a single-event group gets no count.
                val count = if (g.eventIds.size > 1) " · ${g.eventIds.size}" else ""
                val p = g.preview?.let { pp -> " — $pp" } ?: ""
                val line = "$head$count$p"
                it.addLine(line)
            }
        }

        val notification = NotificationCompat.Builder(context, "rai_reports")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(summary)
            .setStyle(style)
            .setContentIntent(openIntent)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .addAction(0, context.getString(R.string.notif_action_open), openIntent)
            .addAction(0, context.getString(R.string.notif_action_snooze), snoozeIntent)
            .addAction(0, context.getString(R.string.notif_action_speak), speakIntent)
            .build()
        // The fixed id 4101 makes a new report replace the one already shown.
        getNotificationManager().notify(4101, notification)
    }

    fun postSetupNotification(message: String?) {
        createChannels()
        val nm = getNotificationManager()
        val n = NotificationCompat.Builder(context, "rai_notifications_status")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notif_setup_title))
            .setContentText(message)
            .setContentIntent(buildDeepLinkIntent(4, "aerendir://notifications/setup"))
            .setAutoCancel(true)
            .build()
        // Uses id 4102, distinct from the report's, so a setup notice and a report can be shown
        // together.
        nm.notify(4102, n)
    }

    /**
     * utterance is parsed as a URI; the explicit MainActivity component decides the target, and
     * the URI only carries the route for it to read.
     */
    fun buildDeepLinkIntent(requestCode: Int, utterance: String): PendingIntent {
        val deepLink = Uri.parse(utterance)
        val intent = Intent(Intent.ACTION_VIEW, deepLink, context, MainActivity::class.java)
        return PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
