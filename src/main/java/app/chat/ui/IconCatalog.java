/*
 * Turns a fixed integer index into a newly built vector icon each time invoke runs. Some cases
 * hand a path-adding object (IconBuilderLambda or ItemIconMapper) to Icons.createIcon. The rest do
 * the same steps inline: make an IconPathBuilder with the icon's name, add its strokes and shapes,
 * and return builder.builder.build(). Icons creates one instance per index and passes it to
 * ProgressIndicator.lazy, so the index written in Icons decides which drawing a field gets.
 * Indexes 0 to 28 each have a case, and any other value, including 29 and negatives, falls through
 * to the activity icon.
 */
package app.chat.ui;

import app.notifications.ui.ItemIconMapper;

/**
 * Builds one vector icon per index; used as lazy initializers in Icons.
 */
public final class IconCatalog implements K5.a_2
{
    /**
     * Set once in the constructor and read only by the switch in invoke. It is never
     * range-checked, because an out-of-range value simply reaches the default case.
     */
    public final int iconIndex;

    public IconCatalog(int iconIndex)
    {
        this.iconIndex = iconIndex;
    }

    @Override
    public final Object invoke()
    {
        // Every branch returns, so nothing runs after the switch. Each call makes a new builder
        // and a new icon, so two calls never share a result.
        switch (this.iconIndex)
        {
            case 0:
                // createIcon makes the builder itself and passes it to the given object, so this
                // branch ends in the same build call as the inline branches.
                return Icons.createIcon("monitor", new IconBuilderLambda(3));
            case 1:
                IconPathBuilder dbB = new IconPathBuilder("database");
                // All three database paths go onto one builder, so they end up in a single icon in
                // the order they are added.
                dbB.strokePath("M3 5a9 3 0 1 0 18 0a9 3 0 1 0 -18 0", 2.0f);
                dbB.strokePath("M21 12c0 1.66-4 3-9 3s-9-1.34-9-3", 2.0f);
                dbB.strokePath("M3 5v14c0 1.66 4 3 9 3s9-1.34 9-3V5", 2.0f);
                return dbB.builder.build();
            case 2:
                return Icons.createIcon("arrowLeft", new IconBuilderLambda(4));
            case 3:
                IconPathBuilder builder = new IconPathBuilder("check");
                builder.strokePath("M20 6 L9 17 L4 12", 2.0f);
                return builder.builder.build();
            case 4:
                IconPathBuilder clockB = new IconPathBuilder("clock");
                // A circle helper and a stroke path are mixed on the same builder; everything
                // added before build is part of the returned icon.
                clockB.drawCircle(12.0f, 12.0f, 10.0f);
                clockB.strokePath("M12 6 L12 12 L16 14", 2.0f);
                return clockB.builder.build();
            case 5:
                IconPathBuilder gaugeB = new IconPathBuilder("gauge");
                gaugeB.strokePath("M12 14 L16 10", 2.0f);
                gaugeB.strokePath("M3.34 19a10 10 0 1 1 17.32 0", 2.0f);
                return gaugeB.builder.build();
            case 6:
                IconPathBuilder bellB = new IconPathBuilder("bell");
                bellB.strokePath("M18 8A6 6 0 0 0 6 8c0 7-3 9-3 9h18s-3-2-3-9", 2.0f);
                bellB.strokePath("M13.73 21a2 2 0 0 1-3.46 0", 2.0f);
                return bellB.builder.build();
            case 7:
                IconPathBuilder layersB = new IconPathBuilder("layers");
                layersB.strokePath("M12 2 L2 7 L12 12 L22 7 Z", 2.0f);
                layersB.strokePath("M2 17 L12 22 L22 17", 2.0f);
                layersB.strokePath("M2 12 L12 17 L22 12", 2.0f);
                return layersB.builder.build();
            case 8:
                return Icons.createIcon("help", new IconBuilderLambda(1));
            case 9:
                IconPathBuilder builder_1 = new IconPathBuilder("chevronLeft");
                builder_1.strokePath("M15 18 L9 12 L15 6", 2.0f);
                return builder_1.builder.build();
            case 10:
                // These cases take their path-adding object from ItemIconMapper instead of
                // IconBuilderLambda. The number given to the mapper is chosen per case and is not
                // iconIndex (28 here, for case 10).
                return Icons.createIcon("logOut", new ItemIconMapper(28));
            case 11:
                return Icons.createIcon("trash", new IconBuilderLambda(2));
            case 12:
                IconPathBuilder archiveB = new IconPathBuilder("archive");
                archiveB.strokePath("M21 8 L21 21 L3 21 L3 8", 2.0f);
                // The archive's rounded-rect call passes 0.0f as its last argument, where copyIcon
                // and stopIcon in Icons pass 2f.
                archiveB.drawRoundedRect(1.0f, 3.0f, 22.0f, 5.0f, 0.0f);
                archiveB.drawLine(10.0f, 12.0f, 14.0f, 12.0f);
                return archiveB.builder.build();
            case 13:
                IconPathBuilder folderB = new IconPathBuilder("folder");
                folderB.strokePath("M22 19a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h5l2 3h9a2 2 0 0 1 2 2z", 2.0f);
                return folderB.builder.build();
            case 14:
                return Icons.createIcon("share", new ItemIconMapper(17));
            case 15:
                IconPathBuilder codeB = new IconPathBuilder("code");
                codeB.strokePath("M16 18 L22 12 L16 6", 2.0f);
                codeB.strokePath("M8 6 L2 12 L8 18", 2.0f);
                return codeB.builder.build();
            case 16:
                return Icons.createIcon("mic", new ItemIconMapper(10));
            case 17:
                return Icons.createIcon("penTool", new ItemIconMapper(21));
            case 18:
                IconPathBuilder saveB = new IconPathBuilder("save");
                saveB.strokePath("M19 21H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h11l5 5v11a2 2 0 0 1-2 2z", 2.0f);
                saveB.strokePath("M17 21 L17 13 L7 13 L7 21", 2.0f);
                saveB.strokePath("M7 3 L7 8 L15 8", 2.0f);
                return saveB.builder.build();
            case 19:
                IconPathBuilder mailB = new IconPathBuilder("mail");
                mailB.strokePath("M4 4h16c1.1 0 2 .9 2 2v12c0 1.1-.9 2-2 2H4c-1.1 0-2-.9-2-2V6c0-1.1.9-2 2-2z", 2.0f);
                mailB.strokePath("M22 6 L12 13 L2 6", 2.0f);
                return mailB.builder.build();
            case 20:
                IconPathBuilder msgB = new IconPathBuilder("message");
                msgB.strokePath("M21 15a2 2 0 0 1-2 2H7l-4 4V5a2 2 0 0 1 2-2h14a2 2 0 0 1 2 2z", 2.0f);
                return msgB.builder.build();
            case 21:
                IconPathBuilder builder_2 = new IconPathBuilder("chevronRight");
                builder_2.strokePath("M9 18 L15 12 L9 6", 2.0f);
                return builder_2.builder.build();
            case 22:
                return Icons.createIcon("bulb", new ItemIconMapper(25));
            case 23:
                return Icons.createIcon("template", new IconBuilderLambda(7));
            case 24:
                return Icons.createIcon("pin", new ItemIconMapper(19));
            case 25:
                return Icons.createIcon("list", new ItemIconMapper(14));
            case 26:
                return Icons.createIcon("grid", new ItemIconMapper(9));
            case 27:
                return Icons.createIcon("waveform", new ItemIconMapper(15));
            case 28:
                IconPathBuilder fullscreenB = new IconPathBuilder("fullscreen");
                fullscreenB.strokePath("M8 3H5a2 2 0 0 0-2 2v3m18 0V5a2 2 0 0 0-2-2h-3M3 16v3a2 2 0 0 0 2 2h3m13-5v3a2 2 0 0 1-2 2h-3", 2.0f);
                return fullscreenB.builder.build();
            // Index 29 is the value Icons passes for activity. Because this is the default branch,
            // an index outside 0 to 28 anywhere in Icons gives the activity icon instead of
            // throwing.
            default:
                IconPathBuilder activityB = new IconPathBuilder("activity");
                activityB.strokePath("M22 12 L18 12 L15 21 L9 3 L6 12 L2 12", 2.0f);
                return activityB.builder.build();
        }
    }
}
