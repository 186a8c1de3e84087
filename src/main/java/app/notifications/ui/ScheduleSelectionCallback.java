/*
 * Turns choices on notification schedule controls into saves on the view model: by variant it
 * switches between fixed report times and an interval, adds or removes a report hour, or changes
 * the enabled state or the bounds of a daily window. Picker arguments are indexes into
 * NotificationSettingsScreens hour lists, and stored values are minutes after midnight. Each
 * change is started through launchSafely rather than run inline, and the SettingsState snapshot
 * supplies whichever current value the change keeps.
 */
package app.notifications.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.cache3.SettingsState;
import kotlin.jvm.functions.Function1;

public final class ScheduleSelectionCallback implements Function1 {
    public final int variant;
    public final SettingsState settings;
    public final VoiceAssistantViewModel viewModel;

    /**
     * This constructor always selects variant 1, the report-hour toggle.
     */
    public ScheduleSelectionCallback(SettingsState cacheResult, VoiceAssistantViewModel voiceAssistantViewModel) {
        this.variant = 1;
        this.settings = cacheResult;
        this.viewModel = voiceAssistantViewModel;
    }

    public ScheduleSelectionCallback(VoiceAssistantViewModel voiceAssistantViewModel, SettingsState cacheResult, int i) {
        this.variant = i;
        this.viewModel = voiceAssistantViewModel;
        this.settings = cacheResult;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i;
        switch (this.variant) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                VoiceAssistantViewModel voiceAssistantViewModel = this.viewModel;
                // When true the report times reset to two fixed times; when false the interval is
                // rebuilt from intervalMinutes by integer division, so 90 minutes becomes 1 hour.
                if (booleanValue) {
                    // 08:00 and 18:00, in minutes
                    voiceAssistantViewModel.launchSafely(new SaveReportTimesAction(voiceAssistantViewModel, y5.n_2.t(new Integer[]{480, 1080})));
                } else {
                    voiceAssistantViewModel.launchSafely(new SetIntervalHoursCoroutine(voiceAssistantViewModel, this.settings.intervalMinutes / 60, null));
                }
                return x5.z_2.a;
            case 1:
                List list = NotificationSettingsScreens.daytimeHours;
                // The argument is an index into daytimeHours, not an hour; an index outside the
                // list throws.
                int intValue = ((Number) list.get(((Integer) obj).intValue())).intValue();
                SettingsState cacheResult = this.settings;
                // Stored times are minutes, so each is divided by 60 to compare whole hours: 510
                // becomes 8, and the 30 minutes are lost when the list is saved again.
                ArrayList arrayList = new ArrayList(y5.o_2.z(cacheResult.reportTimes, 10));
                Iterator it = cacheResult.reportTimes.iterator();
                while (it.hasNext()) {
                    arrayList.add(Integer.valueOf(((Number) it.next()).intValue() / 60));
                }
                Set mutableSet = y5.m_2.p0(arrayList);
                // Picking a chosen hour removes it unless it is the last one, and an unchosen hour
                // is added only while fewer than four are set, so the list keeps one to four
                // entries. Example: with {8, 18}, picking 18 gives {8}; picking 8 next leaves {8}.
                if (mutableSet.contains(Integer.valueOf(intValue))) {
                    if (mutableSet.size() > 1) {
                        mutableSet.remove(Integer.valueOf(intValue));
                    }
                } else if (mutableSet.size() < 4) {
                    mutableSet.add(Integer.valueOf(intValue));
                }
                ArrayList arrayList2 = new ArrayList(y5.o_2.z(mutableSet, 10));
                Iterator it2 = mutableSet.iterator();
                while (it2.hasNext()) {
                    // Hours are turned back into minutes, 8 to 480, in the set's iteration order.
                    arrayList2.add(Integer.valueOf(((Number) it2.next()).intValue() * 60));
                }
                VoiceAssistantViewModel voiceAssistantViewModel2 = this.viewModel;
                voiceAssistantViewModel2.launchSafely(new SaveReportTimesAction(voiceAssistantViewModel2, arrayList2));
                return x5.z_2.a;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                SettingsState cacheResult2 = this.settings;
                VoiceAssistantViewModel voiceAssistantViewModel3 = this.viewModel;
                // Variant 2 only flips whether the window is enabled, keeping its current start
                // and end.
                voiceAssistantViewModel3.launchSafely(new DailyWindowCoroutine(voiceAssistantViewModel3, booleanValue2, cacheResult2.windowStartMinutes, cacheResult2.windowEndMinutes));
                return x5.z_2.a;
            case 3:
                List list2 = NotificationSettingsScreens.eveningHours;
                // The evening picker sets the start, index to hour times 60, keeps the end and
                // always enables the window.
                int intValue2 = ((Number) list2.get(((Integer) obj).intValue())).intValue() * 60;
                i = this.settings.windowEndMinutes;
                VoiceAssistantViewModel voiceAssistantViewModel4 = this.viewModel;
                voiceAssistantViewModel4.launchSafely(new DailyWindowCoroutine(voiceAssistantViewModel4, true, intValue2, i));
                return x5.z_2.a;
            default:
                i = this.settings.windowStartMinutes;
                List list3 = NotificationSettingsScreens.shortHours;
                // Variants 4 and above set the end from shortHours and keep the start, so a start
                // of 1320 with hour 7 picked saves the window 1320 to 420.
                int intValue3 = ((Number) list3.get(((Integer) obj).intValue())).intValue() * 60;
                VoiceAssistantViewModel voiceAssistantViewModel5 = this.viewModel;
                voiceAssistantViewModel5.launchSafely(new DailyWindowCoroutine(voiceAssistantViewModel5, true, i, intValue3));
                return x5.z_2.a;
        }
    }
}
