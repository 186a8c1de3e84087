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
     * Each field wraps a factory through ProgressIndicator.lazy, and getValue yields the icon.
     */
    public static final x5.o_2 cloud;
    public static final x5.o_2 headphones;
    public static final x5.o_2 volume;
    public static final x5.o_2 chevronLeft;
    public static final x5.o_2 chevronRight;
    public static final x5.o_2 edit;
    public static final x5.o_2 search;
    public static final x5.o_2 home;
    public static final x5.o_2 user;
    public static final x5.o_2 calendar;
    public static final x5.o_2 flag;
    public static final x5.o_2 gauge;
    public static final x5.o_2 mic;
    public static final x5.o_2 waveform;
    public static final x5.o_2 star;
    public static final x5.o_2 camera;
    public static final x5.o_2 image;
    public static final x5.o_2 video;
    public static final x5.o_2 settings;
    public static final x5.o_2 menu;
    public static final x5.o_2 template;
    public static final x5.o_2 send;
    public static final x5.o_2 refresh;
    public static final x5.o_2 pin;
    public static final x5.o_2 pen;
    public static final x5.o_2 lock;
    public static final x5.o_2 unlock;
    public static final x5.o_2 bulb;
    public static final x5.o_2 eye;
    public static final x5.o_2 download;
    public static final x5.o_2 power;
    public static final x5.o_2 monitor;
    public static final x5.o_2 database;
    public static final x5.o_2 check;
    public static final x5.o_2 clock;
    public static final x5.o_2 bell;
    public static final x5.o_2 layers;
    public static final x5.o_2 help;
    public static final x5.o_2 logOut;
    public static final x5.o_2 trash;
    public static final x5.o_2 archive;
    public static final x5.o_2 folder;
    public static final x5.o_2 share;
    public static final x5.o_2 code;
    public static final x5.o_2 penTool;
    public static final x5.o_2 save;
    public static final x5.o_2 mail;
    public static final x5.o_2 sun;
    public static final x5.o_2 layoutTemplate;
    public static final x5.o_2 pinOutline;
    public static final x5.o_2 listView;
    public static final x5.o_2 grid;
    public static final x5.o_2 fullscreen;
    public static final x5.o_2 activity;
    public static final x5.o_2 zoomIn;
    public static final x5.o_2 zoomOut;
    public static final x5.o_2 minimize;
    public static final x5.o_2 maximize;
    public static final x5.o_2 globe;
    public static final x5.o_2 wifi;
    public static final x5.o_2 battery;
    public static final x5.o_2 bluetooth;
    public static final x5.o_2 sliders;

    /**
     * The int picks a variant inside its factory class, so equal ints in different factories give
     * different icons. For example, pin uses DefaultsProvider(19) and mail uses IconCatalog(19).
     */
    static
    {
        cloud = ProgressIndicator.lazy(new DefaultsProvider(13));
        headphones = ProgressIndicator.lazy(new DefaultsProvider(15));
        volume = ProgressIndicator.lazy(new DefaultsProvider(27));
        // IconCatalog indices 9 and 21 build the icons named "chevronLeft" and "chevronRight".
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
        // IconCatalog 22 to 25 build icons named "bulb", "template", "pin" and "list". They differ
        // from the bulb, template and pin fields above, which use DefaultsProvider.
        sun = ProgressIndicator.lazy(new IconCatalog(22));
        layoutTemplate = ProgressIndicator.lazy(new IconCatalog(23));
        pinOutline = ProgressIndicator.lazy(new IconCatalog(24));
        listView = ProgressIndicator.lazy(new IconCatalog(25));
        grid = ProgressIndicator.lazy(new IconCatalog(26));
        fullscreen = ProgressIndicator.lazy(new IconCatalog(28));
        // IconCatalog has no case 29, so this reaches its default branch, which builds "activity".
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
    public static q0.f_2 createIcon(String name, Function1 builderAction) {
        // Paths are added only through builderAction, and the return value of invoke is ignored.
        IconPathBuilder builder = new IconPathBuilder(name);
        builderAction.invoke(builder);
        // Builds a new icon on every call, with no caching here.
        return builder.builder.b();
    }

    public static q0.f_2 getCheckIcon()
    {
        // IconCatalog(3) ends in builder.builder.b(), the same call createIcon returns as q0.f_2,
        // so this cast holds.
        return (q0.f_2) check.getValue();
    }

    /**
     * Each getter casts the lazy value. A factory yielding another type fails here with
     * ClassCastException.
     */
    public static q0.f_2 getHeadphonesIcon()
    {
        return (q0.f_2) headphones.getValue();
    }

    public static q0.f_2 getSettingsIcon()
    {
        return (q0.f_2) settings.getValue();
    }

    public static q0.f_2 getLockIcon()
    {
        return (q0.f_2) lock.getValue();
    }

    public static q0.f_2 getMenuIcon()
    {
        return (q0.f_2) menu.getValue();
    }

    public static q0.f_2 getCalendarIcon()
    {
        return (q0.f_2) calendar.getValue();
    }

    // The library screen's icons by the names it uses: the app's own star, grid and list, and the Material
    // core set's more-vert and up arrow for the upload button.
    public static final androidx.compose.ui.graphics.vector.ImageVector Star = (androidx.compose.ui.graphics.vector.ImageVector) star.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector Grid = (androidx.compose.ui.graphics.vector.ImageVector) grid.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector List = (androidx.compose.ui.graphics.vector.ImageVector) listView.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector MoreVert = androidx.compose.material.icons.filled.MoreVertKt.getMoreVert(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    public static final androidx.compose.ui.graphics.vector.ImageVector Upload = androidx.compose.material.icons.filled.KeyboardArrowUpKt.getKeyboardArrowUp(androidx.compose.material.icons.Icons.Filled.INSTANCE);
    // The voice controls' icons by the names they use: the app's own sliders for the visualizer
    // (equalizer) toggle and its volume icon for the audio-output chip.
    public static final androidx.compose.ui.graphics.vector.ImageVector Equalizer = (androidx.compose.ui.graphics.vector.ImageVector) sliders.getValue();
    public static final androidx.compose.ui.graphics.vector.ImageVector VolumeHigh = (androidx.compose.ui.graphics.vector.ImageVector) volume.getValue();
}
