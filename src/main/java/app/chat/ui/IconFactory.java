/*
 * Turns a fixed index into an ImageVector on each invoke. Each case either hands a name and a
 * drawing lambda to Icons.createIcon, or draws the shapes itself with a fresh IconPathBuilder and
 * returns its built vector. The lambda is an IconBuilderLambda or an ItemIconMapper, each carrying
 * its own number. Every path drawn here passes the same 2.0 argument. Indices 0 through 27 have
 * their own case, and any other value falls to the default "sun".
 */
package app.chat.ui;

import app.notifications.ui.ItemIconMapper;

/**
 * Builds one vector icon per index; used as lazy initializers in Icons, like IconCatalog. The named indices build
 * the icon of the Icons field that reads them. The indices whose Icons field has no name (0, 2, 6, 11, 12, 14, 16,
 * 18, 21 and the default) build, in order, the drawings of IconBuilderLambda and ItemIconMapper that no other
 * factory uses.
 */
public final class IconFactory implements K5.a_2
{
    /**
     * Set once in the constructor, so each invoke of an instance runs the same case again.
     */
    public final int iconIndex;

    public IconFactory(int iconIndex)
    {
        this.iconIndex = iconIndex;
    }

    @Override
    public final Object invoke()
    {
        switch (this.iconIndex)
        {
            case 0:
                // The numbers given to IconBuilderLambda and ItemIconMapper pick their own drawing
                // and do not follow iconIndex: index 0 passes 6, index 1 passes 13.
                return Icons.createIcon("externalLink", new IconBuilderLambda(6));
            case 1:
                return Icons.createIcon("zoomIn", new IconBuilderLambda(13));
            case 2:
                return Icons.createIcon("smartphone", new IconBuilderLambda(8));
            case 3:
                IconPathBuilder editB = new IconPathBuilder("edit");
                // The first path is the open box; in the second, the relative steps l-4 1 then 1-4
                // go from (12,15) to (8,16) and on to (9,12), the pencil's tip.
                editB.strokePath("M11 4H4a2 2 0 0 0-2 2v14a2 2 0 0 0 2 2h14a2 2 0 0 0 2-2v-7", 2.0f);
                editB.strokePath("M18.5 2.5a2.121 2.121 0 0 1 3 3L12 15l-4 1 1-4 9.5-9.5z", 2.0f);
                return editB.builder.build();
            case 4:
                IconPathBuilder zoomOutB = new IconPathBuilder("zoomOut");
                zoomOutB.drawCircle(11.0f, 11.0f, 8.0f);
                // 16.65 is about 11 + 8/√2 = 16.66, where this 45° handle meets the radius-8
                // circle centred at (11,11). The minus bar runs from 8 to 14, 3 either side of the
                // centre.
                zoomOutB.drawLine(21.0f, 21.0f, 16.65f, 16.65f);
                zoomOutB.drawLine(8.0f, 11.0f, 14.0f, 11.0f);
                return zoomOutB.builder.build();
            case 5:
                IconPathBuilder minimizeB = new IconPathBuilder("minimize");
                // Minimize and maximize draw the same four corners at 3 and 21, with the bends
                // turned inward here and outward in case 7.
                minimizeB.strokePath("M8 3v3a2 2 0 0 1-2 2H3m18 0h-3a2 2 0 0 1-2-2V3m0 18v-3a2 2 0 0 1 2-2h3M3 16h3a2 2 0 0 1 2 2v3", 2.0f);
                return minimizeB.builder.build();
            case 6:
                return Icons.createIcon("alert", new IconBuilderLambda(10));
            case 7:
                IconPathBuilder maximizeB = new IconPathBuilder("maximize");
                maximizeB.strokePath("M8 3H5a2 2 0 0 0-2 2v3m18 0V5a2 2 0 0 0-2-2h-3m0 18h3a2 2 0 0 0 2-2v-3M3 16v3a2 2 0 0 0 2 2h3", 2.0f);
                return maximizeB.builder.build();
            case 8:
                IconPathBuilder starB = new IconPathBuilder("star");
                // Ten points alternate outer tips and inner corners; Z closes from the last inner
                // corner (8.91,8.26) back to the tip at (12,2).
                starB.strokePath("M12 2 L15.09 8.26 L22 9.27 L17 14.14 L18.18 21.02 L12 17.77 L5.82 21.02 L7 14.14 L2 9.27 L8.91 8.26 Z", 2.0f);
                return starB.builder.build();
            case 9:
                return Icons.createIcon("globe", new IconBuilderLambda(14));
            case 10:
                IconPathBuilder wifiB = new IconPathBuilder("wifi");
                wifiB.strokePath("M5 12.55a11 11 0 0 1 14.08 0", 2.0f);
                wifiB.strokePath("M1.42 9a16 16 0 0 1 21.16 0", 2.0f);
                wifiB.strokePath("M8.53 16.11a6 6 0 0 1 6.95 0", 2.0f);
                // A line only 0.01 long, at y 20, standing for the dot beneath the three arcs.
                wifiB.drawLine(12.0f, 20.0f, 12.01f, 20.0f);
                return wifiB.builder.build();
            case 11:
                return Icons.createIcon("copy", new IconBuilderLambda(11));
            case 12:
                return Icons.createIcon("close", new IconBuilderLambda(15));
            case 13:
                IconPathBuilder batteryB = new IconPathBuilder("battery");
                batteryB.drawRoundedRect(1.0f, 6.0f, 18.0f, 12.0f, 2.0f);
                // A 2-unit stub at x 23 running from y 13 to 11, centred on y 12.
                batteryB.drawLine(23.0f, 13.0f, 23.0f, 11.0f);
                return batteryB.builder.build();
            case 14:
                return Icons.createIcon("alignLeft", new ItemIconMapper(8));
            case 15:
                return Icons.createIcon("search", new IconBuilderLambda(5));
            case 16:
                return Icons.createIcon("micOff", new ItemIconMapper(11));
            case 17:
                IconPathBuilder bluetoothB = new IconPathBuilder("bluetooth");
                // The two long diagonals cross the vertical spine from (12,1) to (12,23) at
                // (12,12).
                bluetoothB.strokePath("M6.5 6.5 L17.5 17.5 L12 23 L12 1 L17.5 6.5 L6.5 17.5", 2.0f);
                return bluetoothB.builder.build();
            case 18:
                return Icons.createIcon("plus", new ItemIconMapper(16));
            case 19:
                IconPathBuilder cameraB = new IconPathBuilder("camera");
                cameraB.strokePath("M23 19a2 2 0 0 1-2 2H3a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2h4l2-3h6l2 3h4a2 2 0 0 1 2 2z", 2.0f);
                cameraB.drawCircle(12.0f, 13.0f, 4.0f);
                return cameraB.builder.build();
            case 20:
                IconPathBuilder slidersB = new IconPathBuilder("sliders");
                // Each track is split where its knob crosses. At x 4 the gap runs from y 10 to 14,
                // and the knob spans x 1 to 7 at y 14, 3 either side of the track. The x 12 track
                // breaks from 8 to 12 with its knob at y 8, and the x 20 track breaks from 12 to
                // 16 with its knob at y 16.
                slidersB.drawLine(4.0f, 21.0f, 4.0f, 14.0f);
                slidersB.drawLine(4.0f, 10.0f, 4.0f, 3.0f);
                slidersB.drawLine(12.0f, 21.0f, 12.0f, 12.0f);
                slidersB.drawLine(12.0f, 8.0f, 12.0f, 3.0f);
                slidersB.drawLine(20.0f, 21.0f, 20.0f, 16.0f);
                slidersB.drawLine(20.0f, 12.0f, 20.0f, 3.0f);
                slidersB.drawLine(1.0f, 14.0f, 7.0f, 14.0f);
                slidersB.drawLine(9.0f, 8.0f, 15.0f, 8.0f);
                slidersB.drawLine(17.0f, 16.0f, 23.0f, 16.0f);
                return slidersB.builder.build();
            case 21:
                return Icons.createIcon("send", new ItemIconMapper(18));
            case 22:
                IconPathBuilder homeB = new IconPathBuilder("home");
                homeB.strokePath("M3 9l9-7 9 7v11a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z", 2.0f);
                // The door is its own path, up from (9,22) to y 12 and down at x 15, left open at
                // the bottom.
                homeB.strokePath("M9 22 L9 12 L15 12 L15 22", 2.0f);
                return homeB.builder.build();
            case 23:
                IconPathBuilder userB = new IconPathBuilder("user");
                userB.strokePath("M20 21v-2a4 4 0 0 0-4-4H8a4 4 0 0 0-4 4v2", 2.0f);
                userB.drawCircle(12.0f, 7.0f, 4.0f);
                return userB.builder.build();
            case 24:
                return Icons.createIcon("calendar", new ItemIconMapper(24));
            case 25:
                return Icons.createIcon("image", new IconBuilderLambda(9));
            case 26:
                IconPathBuilder videoB = new IconPathBuilder("video");
                videoB.strokePath("M23 7 L16 12 L23 17 Z", 2.0f);
                videoB.drawRoundedRect(1.0f, 5.0f, 15.0f, 14.0f, 2.0f);
                return videoB.builder.build();
            case 27:
                IconPathBuilder settingsB = new IconPathBuilder("settings");
                settingsB.drawCircle(12.0f, 12.0f, 3.0f);
                settingsB.strokePath("M19.4 15a1.65 1.65 0 0 0 .33 1.82l.06.06a2 2 0 0 1 0 2.83 2 2 0 0 1-2.83 0l-.06-.06a1.65 1.65 0 0 0-1.82-.33 1.65 1.65 0 0 0-1 1.51V21a2 2 0 0 1-2 2 2 2 0 0 1-2-2v-.09A1.65 1.65 0 0 0 9 19.4a1.65 1.65 0 0 0-1.82.33l-.06.06a2 2 0 0 1-2.83 0 2 2 0 0 1 0-2.83l.06-.06a1.65 1.65 0 0 0 .33-1.82 1.65 1.65 0 0 0-1.51-1H3a2 2 0 0 1-2-2 2 2 0 0 1 2-2h.09A1.65 1.65 0 0 0 4.6 9a1.65 1.65 0 0 0-.33-1.82l-.06-.06a2 2 0 0 1 0-2.83 2 2 0 0 1 2.83 0l.06.06a1.65 1.65 0 0 0 1.82.33H9a1.65 1.65 0 0 0 1-1.51V3a2 2 0 0 1 2-2 2 2 0 0 1 2 2v.09a1.65 1.65 0 0 0 1 1.51 1.65 1.65 0 0 0 1.82-.33l.06-.06a2 2 0 0 1 2.83 0 2 2 0 0 1 0 2.83l-.06.06a1.65 1.65 0 0 0-.33 1.82V9a1.65 1.65 0 0 0 1.51 1H21a2 2 0 0 1 2 2 2 2 0 0 1-2 2h-.09a1.65 1.65 0 0 0-1.51 1z", 2.0f);
                return settingsB.builder.build();
            // Reached by 28 and by every value outside 0 to 27, so an out-of-range index yields
            // the sun icon instead of failing.
            default:
                return Icons.createIcon("sun", new ItemIconMapper(22));
        }
    }
}
