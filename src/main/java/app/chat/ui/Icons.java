/*
 * Holds the app's icon set as static kotlin.Lazy fields, each assigned in the static block by
 * handing an IconCatalog, IconFactory or DefaultsProvider with a fixed index to
 * ProgressIndicator.lazy. Callers reach icons in two ways. The small getters unwrap a lazy with
 * getValue and cast it to ImageVector. The screen-named ImageVector constants further down are set
 * in textual order after the static block, so each lazy they read is forced while Icons itself
 * initializes. createIcon is the shared build step the catalog cases call, while copyIcon and
 * stopIcon draw two shapes that have no lazy at all.
 */
package app.chat.ui;

import app.notifications.ui.DefaultsProvider;
import app.ui.progress.ProgressIndicator;

import kotlin.jvm.functions.Function1;

/**
 * Lazily built vector icons.
 */
public abstract class Icons
{
    /**
     * The lazy fields have no initializers and are assigned in the static block below, so they are
     * still null for any initializer that runs before that block.
     */
    public static final kotlin.Lazy cloud;
    public static final kotlin.Lazy headphones;
    public static final kotlin.Lazy volume;
    public static final kotlin.Lazy chevronLeft;
    public static final kotlin.Lazy chevronRight;
    public static final kotlin.Lazy edit;
    public static final kotlin.Lazy search;
    public static final kotlin.Lazy home;
    public static final kotlin.Lazy user;
    public static final kotlin.Lazy calendar;
    public static final kotlin.Lazy flag;
    public static final kotlin.Lazy gauge;
    public static final kotlin.Lazy mic;
    public static final kotlin.Lazy waveform;
    public static final kotlin.Lazy star;
    public static final kotlin.Lazy camera;
    public static final kotlin.Lazy image;
    public static final kotlin.Lazy video;
    public static final kotlin.Lazy settings;
    public static final kotlin.Lazy menu;
    public static final kotlin.Lazy template;
    public static final kotlin.Lazy send;
    public static final kotlin.Lazy refresh;
    /**
     * pin comes from DefaultsProvider(19), while pinOutline, which the PinOutline constant reads,
     * comes from IconCatalog(24); they are separate lazies.
     */
    public static final kotlin.Lazy pin;
    public static final kotlin.Lazy pen;
    public static final kotlin.Lazy lock;
    public static final kotlin.Lazy unlock;
    public static final kotlin.Lazy bulb;
    public static final kotlin.Lazy eye;
    public static final kotlin.Lazy download;
    public static final kotlin.Lazy power;
    public static final kotlin.Lazy monitor;
    public static final kotlin.Lazy database;
    public static final kotlin.Lazy check;
    public static final kotlin.Lazy clock;
    public static final kotlin.Lazy bell;
    public static final kotlin.Lazy layers;
    public static final kotlin.Lazy help;
    public static final kotlin.Lazy logOut;
    public static final kotlin.Lazy trash;
    public static final kotlin.Lazy archive;
    public static final kotlin.Lazy folder;
    public static final kotlin.Lazy share;
    public static final kotlin.Lazy code;
    public static final kotlin.Lazy penTool;
    public static final kotlin.Lazy save;
    public static final kotlin.Lazy mail;
    public static final kotlin.Lazy sun;
    /**
     * layoutTemplate is IconCatalog(23) and backs the LayoutTemplate constant, while template is a
     * separate lazy from DefaultsProvider(16).
     */
    public static final kotlin.Lazy layoutTemplate;
    public static final kotlin.Lazy pinOutline;
    /**
     * listView holds IconCatalog(25) and backs the constant named List. Inside this class, an
     * expression such as List.of(...) resolves to that field and not to java.util.List, because a
     * variable wins over a type for an ambiguous simple name.
     */
    public static final kotlin.Lazy listView;
    public static final kotlin.Lazy grid;
    public static final kotlin.Lazy fullscreen;
    public static final kotlin.Lazy activity;
    public static final kotlin.Lazy zoomIn;
    public static final kotlin.Lazy zoomOut;
    public static final kotlin.Lazy minimize;
    public static final kotlin.Lazy maximize;
    public static final kotlin.Lazy globe;
    public static final kotlin.Lazy wifi;
    public static final kotlin.Lazy battery;
    public static final kotlin.Lazy bluetooth;
    public static final kotlin.Lazy sliders;

    /**
     * Each line pairs one field with a factory class and an index. The same number in different
     * classes names different entries: IconCatalog(9) feeds chevronLeft, while IconFactory(9)
     * feeds globe. Across this block, IconFactory indexes 0 to 27 and DefaultsProvider indexes 13
     * to 29 each appear exactly once.
     */
    static
    {
        cloud = ProgressIndicator.lazy(new DefaultsProvider(13));
        headphones = ProgressIndicator.lazy(new DefaultsProvider(15));
        volume = ProgressIndicator.lazy(new DefaultsProvider(27));
        chevronLeft = ProgressIndicator.lazy(new IconCatalog(9));
        chevronRight = ProgressIndicator.lazy(new IconCatalog(21));
        edit = ProgressIndicator.lazy(new IconFactory(3));
        search = ProgressIndicator.lazy(new IconFactory(15));
        home = ProgressIndicator.lazy(new IconFactory(22));
        user = ProgressIndicator.lazy(new IconFactory(23));
        calendar = ProgressIndicator.lazy(new IconFactory(24));
        flag = ProgressIndicator.lazy(new DefaultsProvider(24));
        gauge = ProgressIndicator.lazy(new IconCatalog(5));
        mic = ProgressIndicator.lazy(new IconCatalog(16));
        waveform = ProgressIndicator.lazy(new IconCatalog(27));
        star = ProgressIndicator.lazy(new IconFactory(8));
        camera = ProgressIndicator.lazy(new IconFactory(19));
        image = ProgressIndicator.lazy(new IconFactory(25));
        video = ProgressIndicator.lazy(new IconFactory(26));
        settings = ProgressIndicator.lazy(new IconFactory(27));
        menu = ProgressIndicator.lazy(new DefaultsProvider(14));
        template = ProgressIndicator.lazy(new DefaultsProvider(16));
        send = ProgressIndicator.lazy(new DefaultsProvider(17));
        refresh = ProgressIndicator.lazy(new DefaultsProvider(18));
        pin = ProgressIndicator.lazy(new DefaultsProvider(19));
        ProgressIndicator.lazy(new DefaultsProvider(20));
        pen = ProgressIndicator.lazy(new DefaultsProvider(21));
        lock = ProgressIndicator.lazy(new DefaultsProvider(22));
        unlock = ProgressIndicator.lazy(new DefaultsProvider(23));
        bulb = ProgressIndicator.lazy(new DefaultsProvider(25));
        eye = ProgressIndicator.lazy(new DefaultsProvider(26));
        download = ProgressIndicator.lazy(new DefaultsProvider(28));
        power = ProgressIndicator.lazy(new DefaultsProvider(29));
        // Together with the five catalog lines above (5, 9, 16, 21, 27), every IconCatalog index
        // from 0 to 29 appears once in this block, so a new catalog case needs both a new index
        // and a new line here.
        monitor = ProgressIndicator.lazy(new IconCatalog(0));
        database = ProgressIndicator.lazy(new IconCatalog(1));
        ProgressIndicator.lazy(new IconCatalog(2));
        check = ProgressIndicator.lazy(new IconCatalog(3));
        clock = ProgressIndicator.lazy(new IconCatalog(4));
        bell = ProgressIndicator.lazy(new IconCatalog(6));
        layers = ProgressIndicator.lazy(new IconCatalog(7));
        help = ProgressIndicator.lazy(new IconCatalog(8));
        logOut = ProgressIndicator.lazy(new IconCatalog(10));
        trash = ProgressIndicator.lazy(new IconCatalog(11));
        archive = ProgressIndicator.lazy(new IconCatalog(12));
        folder = ProgressIndicator.lazy(new IconCatalog(13));
        share = ProgressIndicator.lazy(new IconCatalog(14));
        code = ProgressIndicator.lazy(new IconCatalog(15));
        penTool = ProgressIndicator.lazy(new IconCatalog(17));
        save = ProgressIndicator.lazy(new IconCatalog(18));
        mail = ProgressIndicator.lazy(new IconCatalog(19));
        ProgressIndicator.lazy(new IconCatalog(20));
        sun = ProgressIndicator.lazy(new IconCatalog(22));
        layoutTemplate = ProgressIndicator.lazy(new IconCatalog(23));
        pinOutline = ProgressIndicator.lazy(new IconCatalog(24));
        listView = ProgressIndicator.lazy(new IconCatalog(25));
        grid = ProgressIndicator.lazy(new IconCatalog(26));
        fullscreen = ProgressIndicator.lazy(new IconCatalog(28));
        activity = ProgressIndicator.lazy(new IconCatalog(29));
        ProgressIndicator.lazy(new IconFactory(0));
        zoomIn = ProgressIndicator.lazy(new IconFactory(1));
        ProgressIndicator.lazy(new IconFactory(2));
        zoomOut = ProgressIndicator.lazy(new IconFactory(4));
        minimize = ProgressIndicator.lazy(new IconFactory(5));
        ProgressIndicator.lazy(new IconFactory(6));
        maximize = ProgressIndicator.lazy(new IconFactory(7));
        globe = ProgressIndicator.lazy(new IconFactory(9));
        wifi = ProgressIndicator.lazy(new IconFactory(10));
        ProgressIndicator.lazy(new IconFactory(11));
        ProgressIndicator.lazy(new IconFactory(12));
        battery = ProgressIndicator.lazy(new IconFactory(13));
        ProgressIndicator.lazy(new IconFactory(14));
        ProgressIndicator.lazy(new IconFactory(16));
        bluetooth = ProgressIndicator.lazy(new IconFactory(17));
        ProgressIndicator.lazy(new IconFactory(18));
        sliders = ProgressIndicator.lazy(new IconFactory(20));
        ProgressIndicator.lazy(new IconFactory(21));
    }

    /**
     * Builds a vector icon with the given name.
     *
     * @param name the icon name
     * @param builderAction lambda that adds the icon's paths
     * @return the built icon
     */
    public static androidx.compose.ui.graphics.vector.ImageVector createIcon(String name, Function1 builderAction) {
        // The builder is created here and handed to builderAction to add the paths. The value
        // invoke returns is ignored, so the action must work only by changing the builder.
        IconPathBuilder builder = new IconPathBuilder(name);
        builderAction.invoke(builder);
        // build runs only after builderAction returns, so every path the action added is included.
        return builder.builder.build();
    }

    /** The trash icon, as the memory fact card's Forget asks for it. */
    public static androidx.compose.ui.graphics.vector.ImageVector delete()
    {
        // Reads the same lazy as the trash field, so delete() always hands back the one icon
        // object that lazy holds.
        return (androidx.compose.ui.graphics.vector.ImageVector) trash.getValue();
    }

    /**
     * Reads the check lazy, the same one checkIcon reads, so both give the same object.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector getCheckIcon()
    {
        // IconCatalog(3) ends in builder.builder.build(), the same call createIcon returns as androidx.compose.ui.graphics.vector.ImageVector,
        // so this cast holds.
        return (androidx.compose.ui.graphics.vector.ImageVector) check.getValue();
    }

    /**
     * headphones comes from DefaultsProvider, whose result type this class does not declare; the
     * cast throws ClassCastException if that result is not an ImageVector.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector getHeadphonesIcon()
    {
        return (androidx.compose.ui.graphics.vector.ImageVector) headphones.getValue();
    }

    /**
     * settings was filled from IconFactory(27) in the static block.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector getSettingsIcon()
    {
        return (androidx.compose.ui.graphics.vector.ImageVector) settings.getValue();
    }

    public static androidx.compose.ui.graphics.vector.ImageVector getLockIcon()
    {
        // The LockIcon constant reads the same lazy, so both give one object.
        return (androidx.compose.ui.graphics.vector.ImageVector) lock.getValue();
    }

    public static androidx.compose.ui.graphics.vector.ImageVector getMenuIcon()
    {
        // menu was filled from DefaultsProvider(14), and calendar below from IconFactory(24).
        return (androidx.compose.ui.graphics.vector.ImageVector) menu.getValue();
    }

    public static androidx.compose.ui.graphics.vector.ImageVector getCalendarIcon()
    {
        return (androidx.compose.ui.graphics.vector.ImageVector) calendar.getValue();
    }

    // The library screen's icons by the names it uses: the app's own star, grid and list, and the Material
    // core set's more-vert and up arrow for the upload button.
    public static final androidx.compose.ui.graphics.vector.ImageVector Star = (androidx.compose.ui.graphics.vector.ImageVector) star.getValue();
    /**
     * These constants must stay below the static block. Java runs static initializers in textual
     * order, so star, grid and listView are already assigned when read here. Reading them here
     * also builds those icons during class initialization instead of on first use.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector Grid = (androidx.compose.ui.graphics.vector.ImageVector) grid.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector List = (androidx.compose.ui.graphics.vector.ImageVector) listView.getValue();
    /**
     * The Material icons are read straight from the library's Filled set, with no lazy around
     * them.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector MoreVert = androidx.compose.material.icons.filled.MoreVertKt.getMoreVert(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    public static final androidx.compose.ui.graphics.vector.ImageVector Upload = androidx.compose.material.icons.filled.KeyboardArrowUpKt.getKeyboardArrowUp(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    // The voice controls' icons by the names they use: the app's own sliders for the visualizer
    // (equalizer) toggle and its volume icon for the audio-output chip.
    public static final androidx.compose.ui.graphics.vector.ImageVector Equalizer = (androidx.compose.ui.graphics.vector.ImageVector) sliders.getValue();
    /**
     * VolumeHigh reads volume, which comes from DefaultsProvider(27), not from the catalog.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector VolumeHigh = (androidx.compose.ui.graphics.vector.ImageVector) volume.getValue();
    // The chat bubbles' action icons by the names they use: a copy icon drawn like the app's own
    // (two overlapping sheets), Material's more-vert for the overflow menu and its down arrow for the
    // regenerate-with-another-model picker.
    public static final androidx.compose.ui.graphics.vector.ImageVector copy = copyIcon();
    /**
     * more is the same object as MoreVert. It is declared after MoreVert, as Java requires for
     * reading a static field by simple name in an initializer.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector more = MoreVert;
    /**
     * swap uses Material's keyboard down arrow, and Upload uses the matching up arrow.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector swap = androidx.compose.material.icons.filled.KeyboardArrowDownKt.getKeyboardArrowDown(androidx.compose.material.icons.Icons.Filled.INSTANCE);

    /**
     * Builds the icon directly with IconPathBuilder, bypassing both createIcon and a lazy. The
     * copy initializer is its only caller, so the copy icon exists as soon as Icons initializes.
     */
    private static androidx.compose.ui.graphics.vector.ImageVector copyIcon()
    {
        IconPathBuilder b = new IconPathBuilder("copy");
        // The rounded rectangle and the path go onto one builder, so they form a single icon in
        // that order.
        b.drawRoundedRect(9f, 9f, 13f, 13f, 2f);
        b.strokePath("M5 15H4a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h9a2 2 0 0 1 2 2v1", 2f);
        return b.builder.build();
    }

    // The chat input bar's icons by the names it uses: Material's plus for attach (turned 45 degrees
    // into a cross while the menu is open) and close, the app's globe for web search, mic for
    // dictation, waveform for voice, gauge for effort, and a rounded square for stop.
    public static final androidx.compose.ui.graphics.vector.ImageVector attach = androidx.compose.material.icons.filled.AddKt.getAdd(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    /**
     * close is a different Material icon from attach. attach is reused below as Plus, and close as
     * Close.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector close = androidx.compose.material.icons.filled.CloseKt.getClose(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    /** close by the name the artifact viewer's and the conversation modal's headers use. */
    public static final androidx.compose.ui.graphics.vector.ImageVector Close = close;
    /**
     * webSearch, dictate, voice and effort read the same lazies as globe, mic, waveform and gauge,
     * so each pair is one object, and those four icons are built when the class loads.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector webSearch = (androidx.compose.ui.graphics.vector.ImageVector) globe.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector dictate = (androidx.compose.ui.graphics.vector.ImageVector) mic.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector voice = (androidx.compose.ui.graphics.vector.ImageVector) waveform.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector effort = (androidx.compose.ui.graphics.vector.ImageVector) gauge.getValue();
    /**
     * stop is drawn once, by stopIcon, while Icons initializes, in the same way as copy.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector stop = stopIcon();
    // The chat's "+" menu's icons by the names it uses (RaiMenuPanelContent): the app's own search,
    // pen, template, save, lock, pin outline, share, archive and full-screen frame (for the
    // screenshot), Material's plus and the paper clip.
    public static final androidx.compose.ui.graphics.vector.ImageVector Plus = attach;
    /**
     * Paperclip is Material's attach-file icon, while the constant named attach holds the plus, so
     * the two names refer to different icons.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector Paperclip = androidx.compose.material.icons.filled.AttachFileKt.getAttachFile(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    /**
     * Scan reads fullscreen, which is catalog case 28.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector Scan = (androidx.compose.ui.graphics.vector.ImageVector) fullscreen.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector Search = (androidx.compose.ui.graphics.vector.ImageVector) search.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector Pencil = (androidx.compose.ui.graphics.vector.ImageVector) pen.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector LayoutTemplate = (androidx.compose.ui.graphics.vector.ImageVector) layoutTemplate.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector Save = (androidx.compose.ui.graphics.vector.ImageVector) save.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector LockIcon = (androidx.compose.ui.graphics.vector.ImageVector) lock.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector PinOutline = (androidx.compose.ui.graphics.vector.ImageVector) pinOutline.getValue();
    /**
     * ExternalLink reads the share lazy (catalog case 14), so it shows the share drawing.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector ExternalLink = (androidx.compose.ui.graphics.vector.ImageVector) share.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector Archive = (androidx.compose.ui.graphics.vector.ImageVector) archive.getValue();
    // The chat screen's names for icons above: the check mark, code, the model menu's arrow and the temporary chat's clock.
    public static final androidx.compose.ui.graphics.vector.ImageVector checkIcon = (androidx.compose.ui.graphics.vector.ImageVector) check.getValue();
    /**
     * explainCode reads the code lazy (catalog case 15).
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector explainCode = (androidx.compose.ui.graphics.vector.ImageVector) code.getValue();
    /**
     * dropdown is Material's arrow-drop-down, a separate icon from the keyboard down arrow used by
     * swap.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector dropdown = androidx.compose.material.icons.filled.ArrowDropDownKt.getArrowDropDown(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    /**
     * temporaryChat reads clock, which is catalog case 4.
     */
    public static final androidx.compose.ui.graphics.vector.ImageVector temporaryChat = (androidx.compose.ui.graphics.vector.ImageVector) clock.getValue();

    /**
     * Uses a single rounded rectangle and no stroke paths; the stop initializer is its only
     * caller.
     */
    private static androidx.compose.ui.graphics.vector.ImageVector stopIcon()
    {
        IconPathBuilder b = new IconPathBuilder("stop");
        b.drawRoundedRect(4f, 4f, 16f, 16f, 2f);
        return b.builder.build();
    }
}
