/*
 * Holds three fixed lookup tables of query words, built once when the class is initialized and
 * exposed as public static final fields for other code to read. Two tables map a misspelled or
 * shortened word to a replacement, and one maps a key term to a list of related words. The tables
 * overlap: ppl, msg, msgs, txt and txts appear in both replacement maps with the same result, and
 * info is a replacement key in one and a synonym key in the other. juice and dm are replacement
 * keys whose words also sit in synonym lists. Some replacements are two words, so the single token
 * juice becomes battery power.
 */
package app.assistant;

/**
 * Being abstract and having no instance members, it cannot be created with new and acts only as a
 * holder for the static tables. In synonymGroups the word data is listed under both network and
 * info, so going from a synonym back to its key term does not give a single answer.
 */
public abstract class QueryTerms {

    // Common typos and abbreviations and their corrections
    public static final java.util.Map<String, String> abbreviations = y5.A.y(new kotlin.Pair[]{
        // Common typos and abbreviations
        new kotlin.Pair("contct", "contact"),
        new kotlin.Pair("contat", "contact"),
        new kotlin.Pair("cntact", "contact"),
        new kotlin.Pair("phne", "phone"),
        new kotlin.Pair("fone", "phone"),
        new kotlin.Pair("numbr", "number"),
        new kotlin.Pair("numbre", "number"),
        new kotlin.Pair("emal", "email"),
        new kotlin.Pair("emial", "email"),
        new kotlin.Pair("ppl", "people"),
        new kotlin.Pair("mesage", "message"),
        new kotlin.Pair("messge", "message"),
        new kotlin.Pair("messag", "message"),
        new kotlin.Pair("txt", "text"),
        new kotlin.Pair("txts", "texts"),
        new kotlin.Pair("msg", "message"),
        new kotlin.Pair("msgs", "messages"),
        // Battery related
        new kotlin.Pair("battry", "battery"),
        new kotlin.Pair("batery", "battery"),
        new kotlin.Pair("batry", "battery"),
        new kotlin.Pair("chargng", "charging"),
        new kotlin.Pair("chargn", "charging"),
        new kotlin.Pair("pwer", "power"),
        new kotlin.Pair("powr", "power"),
        // Storage related
        new kotlin.Pair("storag", "storage"),
        new kotlin.Pair("strage", "storage"),
        new kotlin.Pair("memry", "memory"),
        new kotlin.Pair("memery", "memory"),
        new kotlin.Pair("dsk", "disk"),
        // Network related
        new kotlin.Pair("conection", "connection"),
        new kotlin.Pair("conectd", "connected"),
        new kotlin.Pair("conected", "connected"),
        new kotlin.Pair("intrnet", "internet"),
        new kotlin.Pair("intern\u0435\u0442", "internet"),
        // Casual terms
        new kotlin.Pair("juice", "battery power"),
        new kotlin.Pair("juiced", "charged")
    });

    // Synonyms for common query terms
    public static final java.util.Map<String, java.util.List<String>> synonymGroups = y5.A.y(new kotlin.Pair[]{
        new kotlin.Pair("call", y5.n_2.t(new String[]{"phone", "dial", "ring", "contact"})),
        new kotlin.Pair("text", y5.n_2.t(new String[]{"message", "sms", "chat", "dm"})),
        new kotlin.Pair("storage", y5.n_2.t(new String[]{"space", "disk", "memory", "room"})),
        new kotlin.Pair("battery", y5.n_2.t(new String[]{"power", "charge", "juice", "energy"})),
        new kotlin.Pair("location", y5.n_2.t(new String[]{"gps", "position", "where", "place"})),
        new kotlin.Pair("network", y5.n_2.t(new String[]{"wifi", "internet", "connection", "data", "online"})),
        new kotlin.Pair("app", y5.n_2.t(new String[]{"application", "program", "software"})),
        new kotlin.Pair("people", y5.n_2.t(new String[]{"contacts", "person", "friend", "folks"})),
        new kotlin.Pair("info", y5.n_2.t(new String[]{"information", "details", "data"}))
    });

    // Additional abbreviations
    public static final java.util.Map<String, String> extraAbbreviations = y5.A.y(new kotlin.Pair[]{
        new kotlin.Pair("ppl", "people"),
        new kotlin.Pair("msg", "message"),
        new kotlin.Pair("msgs", "messages"),
        new kotlin.Pair("pic", "picture"),
        new kotlin.Pair("pics", "pictures"),
        new kotlin.Pair("vid", "video"),
        new kotlin.Pair("vids", "videos"),
        new kotlin.Pair("info", "information"),
        new kotlin.Pair("txt", "text"),
        new kotlin.Pair("txts", "texts"),
        new kotlin.Pair("dm", "message"),
        new kotlin.Pair("dms", "messages")
    });
}
