/*
 * Holds static regular expressions and word sets that recognise email, SMS or text, and reply
 * wording in a request, plus a keyword check. Each Regex is built once, with no option flags, so
 * matching is case-sensitive and the lowercase patterns miss capitalised words; for example
 * "Email" fails emailPattern.
 */
package app.assistant;

import kotlin.text.Regex;
import S5.n_2;
import y5.D_2;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class IntentPatterns {
    /**
     * Matches "email", "e-mail", "mails" or "mail" as whole words, or "message from" and "note
     * from".
     */
    public static final Regex emailPattern = new Regex("\\b(?:e-?mails?|mail)\\b|\\b(?:message|note)\\s+from\\b");
    public static final Set demonstratives = D_2.v(new String[]{"this", "that", "these", "those"});
    public static final ConcurrentHashMap<String, Regex> cache = new ConcurrentHashMap<>();
    public static final Regex messagePattern = new Regex("\\bsaying\\b|\\btell(?:ing)?\\s+(?:him|her|them)\\b|\\bwith\\s+(?:a|the)\\s+message\\b|:");
    public static final Regex readPattern = new Regex("\\b(?:read|check|show(?: me)?|open|list|search)\\s+(?:my\\s+|the\\s+)?(?:texts|messages)\\b");
    /**
     * Anchored at both ends, so "my texts?" matches but "read my texts" does not.
     */
    public static final Regex textsOnlyPattern = new Regex("^(?:my\\s+)?(?:texts|messages|sms)\\s*\\??$");
    public static final Set referenceNouns = D_2.v(new String[]{"question", "prompt", "following", "above", "riddle", "comment", "post", "tweet", "review", "statement", "text", "paragraph", "essay", "query", "request", "complaint", "feedback", "point", "best"});
    /**
     * One or two words may come before the noun: in "did mom text me today", "mom " fills the gap,
     * then "text me" and "today" complete the match.
     */
    public static final Regex sentPattern = new Regex("\\b(?:did|has|have|does)\\s+(?:\\w+\\s+){1,2}(?:text|message|sms)(?:\\s+me)?\\s*(?:\\?|$|about|today|yesterday|recently|last)|\\bsent me (?:a|any) (?:text|message)\\b");
    public static final Set pronouns = D_2.v(new String[]{"me", "us", "myself", "yourself", "you", "it", "everything", "anything", "each", "every", "any", "what", "whatever"});
    public static final Regex textReferencePattern = new Regex("\\b(?:texts?|messages?)\\s+(?:in|on|of|inside|from)\\s+(?:this|that|the|these|those|my|an?)\\s+(?:\\w+\\s+)?(?:picture|photo|image|screenshot|pic|file|document|pdf|page|website|site|chat|conversation|email|e-mail|video|slide|sign|book|paper|article|post)s?\\b|\\b(?:this|that|the following|the above|the below|following|above|below|selected|highlighted|copied|pasted) (?:texts?|messages?)\\b|\\b(?:error|commit|status|exit|log|system|warning|welcome|default|chat) messages?\\b");
    public static final Set prepositions = D_2.v(new String[]{"in", "with", "as", "like", "using", "by", "only", "when", "if", "how", "so", "but", "without"});
    /**
     * Optional lead-ins such as "please " or "can you " may come before the verb; group 1 is
     * captured only for a bare verb like "reply", not for "send a reply".
     */
    public static final Regex replyPattern = new Regex("(?:^|[.,;!?\\n]\\s*|\\b(?:and|then)\\s+)(?:(?:hey rai|rai|ok(?:ay)?|please|pls|can you|could you|would you|will you|i want to|i need to|i'd like to|let's|go ahead and|just|now|also)[,\\s]+)*(?:(?:send|write|draft|compose)\\s+(?:a|the|my)\\s+(?:quick\\s+|short\\s+)?(?:reply|response)|(reply|respond|write back|answer))\\b");
    public static final Regex smsPattern = new Regex("\\b(?:sms(?:es)?|mms|imessages?|texted|texting|messaged|text(?:ing)? messages?|txts?)\\b");
    public static final Regex emailPrefixPattern = new Regex("^(?:to\\s+)?(?:the|that|this|his|her|their|my)\\s+(?:[\\w'\u2019.-]+\\s+){0,3}(?:e-?mail|mail)\\b");
    /**
     * The negative lookahead rejects "messages from this file"; "texts from mom" passes because a
     * letter follows.
     */
    public static final Regex textFromPattern = new Regex("\\b(?:(?:texts?|messages?)\\s+(?:from|with)|(?:texts|messages)\\s+to)\\s+(?!(?:this|that|the|a|an|these|those|it|my (?:file|photo|picture|image|screenshot|document|pdf))\\b)[a-z]");
    /**
     * "my 3 unread messages" matches, while "new messages in the box" is refused by the trailing
     * lookahead.
     */
    public static final Regex myTextsPattern = new Regex("\\b(?:my|any|new|unread|latest|last|recent|missed)\\s+(?:\\d+\\s+)?(?:(?:new|unread|latest|last|recent)\\s+)?(?:texts?|messages?)\\b(?!\\s+(?:in|on|of|above|below|box|field)\\b)");

    /**
     * Returns true at the first keyword for which n_2.q0, called with false, returns true; an
     * empty keyword list gives false.
     */
    public static final boolean containsAny(String text, String... keywords) {
        for (String keyword : keywords) {
            if (n_2.q0(text, keyword, false)) {
                return true;
            }
        }
        return false;
    }
}
