package app.assistant;

/**
 * Static lookup tables only. Keys are lowercase single words, but a replacement can be longer:
 * "juice" becomes "battery power". extraAbbreviations repeats ppl, msg, msgs, txt and txts with
 * the same targets as abbreviations, so either table gives the same answer for those keys. Some
 * words sit in more than one table: "info" is a synonym key and also an abbreviation for
 * "information", and "dm" is a text synonym and also an abbreviation for "message". Expansions can
 * therefore differ depending on which table is applied first.
 */
public abstract class QueryTerms {

    // Common typos and abbreviations and their corrections
    public static final Object abbreviations = y5.A.y(new x5.j_2[]{
        // Common typos and abbreviations
        new x5.j_2("contct", "contact"),
        new x5.j_2("contat", "contact"),
        new x5.j_2("cntact", "contact"),
        new x5.j_2("phne", "phone"),
        new x5.j_2("fone", "phone"),
        new x5.j_2("numbr", "number"),
        new x5.j_2("numbre", "number"),
        new x5.j_2("emal", "email"),
        new x5.j_2("emial", "email"),
        new x5.j_2("ppl", "people"),
        new x5.j_2("mesage", "message"),
        new x5.j_2("messge", "message"),
        new x5.j_2("messag", "message"),
        new x5.j_2("txt", "text"),
        new x5.j_2("txts", "texts"),
        new x5.j_2("msg", "message"),
        new x5.j_2("msgs", "messages"),
        // Battery related
        new x5.j_2("battry", "battery"),
        new x5.j_2("batery", "battery"),
        new x5.j_2("batry", "battery"),
        new x5.j_2("chargng", "charging"),
        new x5.j_2("chargn", "charging"),
        new x5.j_2("pwer", "power"),
        new x5.j_2("powr", "power"),
        // Storage related
        new x5.j_2("storag", "storage"),
        new x5.j_2("strage", "storage"),
        new x5.j_2("memry", "memory"),
        new x5.j_2("memery", "memory"),
        new x5.j_2("dsk", "disk"),
        // Network related
        new x5.j_2("conection", "connection"),
        new x5.j_2("conectd", "connected"),
        new x5.j_2("conected", "connected"),
        new x5.j_2("intrnet", "internet"),
        new x5.j_2("intern\u0435\u0442", "internet"),
        // Casual terms
        new x5.j_2("juice", "battery power"),
        new x5.j_2("juiced", "charged")
    });

    // Synonyms for common query terms
    public static final Object synonymGroups = y5.A.y(new x5.j_2[]{
        new x5.j_2("call", y5.n_2.t(new String[]{"phone", "dial", "ring", "contact"})),
        new x5.j_2("text", y5.n_2.t(new String[]{"message", "sms", "chat", "dm"})),
        new x5.j_2("storage", y5.n_2.t(new String[]{"space", "disk", "memory", "room"})),
        new x5.j_2("battery", y5.n_2.t(new String[]{"power", "charge", "juice", "energy"})),
        new x5.j_2("location", y5.n_2.t(new String[]{"gps", "position", "where", "place"})),
        new x5.j_2("network", y5.n_2.t(new String[]{"wifi", "internet", "connection", "data", "online"})),
        new x5.j_2("app", y5.n_2.t(new String[]{"application", "program", "software"})),
        new x5.j_2("people", y5.n_2.t(new String[]{"contacts", "person", "friend", "folks"})),
        new x5.j_2("info", y5.n_2.t(new String[]{"information", "details", "data"}))
    });

    // Additional abbreviations
    public static final Object extraAbbreviations = y5.A.y(new x5.j_2[]{
        new x5.j_2("ppl", "people"),
        new x5.j_2("msg", "message"),
        new x5.j_2("msgs", "messages"),
        new x5.j_2("pic", "picture"),
        new x5.j_2("pics", "pictures"),
        new x5.j_2("vid", "video"),
        new x5.j_2("vids", "videos"),
        new x5.j_2("info", "information"),
        new x5.j_2("txt", "text"),
        new x5.j_2("txts", "texts"),
        new x5.j_2("dm", "message"),
        new x5.j_2("dms", "messages")
    });
}
