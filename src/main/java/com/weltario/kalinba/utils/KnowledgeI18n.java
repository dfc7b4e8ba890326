/*
 * Chooses display text for knowledge articles and category labels according to the app's language
 * setting. title, summary and content each return an empty string for a null article, pass the
 * stored fields through when AppDisplaySettings.isEnglish reports false, and otherwise look up an
 * English string by article id in a private switch. Title and summary lookups fall back to the
 * passed stored text for unknown ids, while content falls back when englishContent returns null.
 * localizeCategory works independently, mapping six fixed category labels to string resources.
 */
package com.weltario.kalinba.utils;

import android.content.Context;

import com.weltario.kalinba.R;

import model.KnowledgeArticle;

/**
 * 根据应用内语言将知识库条目本地化（英文等）。
 */
public final class KnowledgeI18n {

    /**
     * Private constructor: the class only holds static helpers and is not instantiated.
     */
    private KnowledgeI18n() {
    }

    /**
     * A null article yields an empty string rather than null, so callers can bind the result
     * straight to a view; with English on, an id outside 1 to 23 returns article.title unchanged.
     */
    public static String title(Context context, KnowledgeArticle article) {
        if (article == null) {
            return "";
        }
        // The language check runs before any lookup, so in non-English mode the id is never
        // consulted.
        if (!AppDisplaySettings.isEnglish(context)) {
            return article.title;
        }
        // The stored title is passed as the fallback, so the result is null only when
        // article.title itself is null.
        return englishTitle(article.id, article.title);
    }

    /**
     * Same flow as title but over the summary field and the englishSummary table; e.g. id 4 in
     * English gives "Keep your kalimba in tune".
     */
    public static String summary(Context context, KnowledgeArticle article) {
        if (article == null) {
            return "";
        }
        if (!AppDisplaySettings.isEnglish(context)) {
            return article.summary;
        }
        return englishSummary(article.id, article.summary);
    }

    /**
     * Unlike title and summary, the English content table takes no fallback argument; it signals
     * an unknown id with null, and the check below substitutes article.content.
     */
    public static String content(Context context, KnowledgeArticle article) {
        if (article == null) {
            return "";
        }
        if (!AppDisplaySettings.isEnglish(context)) {
            return article.content;
        }
        // English bodies are HTML fragments built from h2, h3, p, ul, li and b tags.
        String eng = englishContent(article.id);
        return eng != null ? eng : article.content;
    }

    /**
     * A null context or null category returns category as given, so a null stays null. Matching is
     * exact on six fixed labels; any other string, including one with extra spaces, comes back
     * untouched. Text comes from context.getString, so it follows the resource locale of that
     * context rather than calling AppDisplaySettings.
     */
    public static String localizeCategory(Context context, String category) {
        if (context == null || category == null) {
            return category;
        }
        switch (category) {
            // The all-categories label maps to kn_category_all; the five cases after it map to
            // beginner, maintenance, advanced, theory and songs resources.
            case "全部":
                return context.getString(R.string.kn_category_all);
            case "入门基础":
                return context.getString(R.string.kn_category_beginner);
            case "维护保养":
                return context.getString(R.string.kn_category_maintenance);
            case "进阶技巧":
                return context.getString(R.string.kn_category_advanced);
            case "乐理知识":
                return context.getString(R.string.kn_category_theory);
            case "曲目推荐":
                return context.getString(R.string.kn_category_songs);
            // Unknown labels pass through, so a new category needs both a new case here and a new
            // string resource to be translated.
            default:
                return category;
        }
    }

    /**
     * Ids 1 to 23 each have a fixed English title; any other id, including 0 or a negative value,
     * returns fallbackZh.
     */
    private static String englishTitle(int id, String fallbackZh) {
        switch (id) {
            // Ids 1 to 5 cover introduction, buying, posture, tuning and basic fingering.
            case 1:
                return "What is a kalimba?";
            case 2:
                return "Buying guide";
            case 3:
                return "Holding posture";
            case 4:
                return "How to tune";
            case 5:
                return "Basic finger technique";
            // Ids 6 to 10 are playing techniques.
            case 6:
                return "Glissando";
            case 7:
                return "Vibrato / trills";
            case 8:
                return "Playing chords";
            case 9:
                return "Double notes";
            case 10:
                return "Rhythm training";
            // Ids 11 to 15 are notation and theory topics.
            case 11:
                return "Numbered notation basics";
            case 12:
                return "Staff notation basics";
            case 13:
                return "Beat and rhythm";
            case 14:
                return "Modes and scales";
            case 15:
                return "Chord theory";
            // Ids 16 to 19 are care and maintenance.
            case 16:
                return "Daily care";
            case 17:
                return "Replacing tines";
            case 18:
                return "Keeping pitch stable";
            case 19:
                return "Cleaning";
            // Ids 20 to 23 are song recommendations by level and style.
            case 20:
                return "Beginner songs";
            case 21:
                return "Intermediate songs";
            case 22:
                return "Classic pieces";
            case 23:
                return "Popular songs";
            default:
                return fallbackZh;
        }
    }

    /**
     * Covers exactly the same ids as englishTitle and englishContent, so an article in that range
     * has all three English texts and any other article has none; a new article id needs a case in
     * all three switches, or its title, summary and body will appear in mixed languages.
     */
    private static String englishSummary(int id, String fallbackZh) {
        switch (id) {
            case 1:
                return "Origin, history, and basic structure";
            case 2:
                return "How to choose the right kalimba";
            case 3:
                return "Comfortable posture for better playing";
            case 4:
                return "Keep your kalimba in tune";
            case 5:
                return "Core plucking techniques";
            case 6:
                return "Smooth sliding between notes";
            case 7:
                return "Add emotion with vibrato";
            case 8:
                return "Richer harmony on limited keys";
            case 9:
                return "Play two notes together";
            case 10:
                return "Build a steady sense of time";
            case 11:
                return "Read numbered scores quickly";
            case 12:
                return "Read staff notation for kalimba";
            case 13:
                return "Understand meter and groove";
            case 14:
                return "Keys, modes, and scales";
            case 15:
                return "Simple chord ideas for kalimba";
            case 16:
                return "Keep your instrument healthy";
            case 17:
                return "Safe tine replacement tips";
            case 18:
                return "Why pitch drifts and how to fix it";
            case 19:
                return "Clean wood and metal safely";
            case 20:
                return "Easy songs to start with";
            case 21:
                return "Next-level practice pieces";
            case 22:
                return "Timeless melodies to learn";
            case 23:
                return "Popular tunes that work well";
            default:
                return fallbackZh;
        }
    }

    /**
     * Returns null for unknown ids instead of taking a fallback, leaving the substitution to
     * content(). Each case concatenates string constants into one HTML string.
     */
    private static String englishContent(int id) {
        switch (id) {
            case 1:
                // The longest entry: a heading plus History, Parts and Tone sections, with the
                // parts as a bulleted list whose labels are bold.
                return "<h2>What is a kalimba?</h2>"
                        + "<p>The kalimba (thumb piano) comes from Africa. Metal tines are plucked with the thumbs, "
                        + "and a wooden body amplifies the sound.</p>"
                        + "<h3>History</h3>"
                        + "<p>Early lamellophones used bamboo or wood. Iron tines and later designs (popularized by Hugh Tracey) "
                        + "helped the instrument spread worldwide.</p>"
                        + "<h3>Parts</h3><ul>"
                        + "<li><b>Body</b>: resonance box, often solid wood.</li>"
                        + "<li><b>Tines</b>: metal keys; length sets pitch.</li>"
                        + "<li><b>Bridge</b>: transfers vibration.</li>"
                        + "<li><b>Tuning pins</b>: fine pitch adjustment.</li></ul>"
                        + "<h3>Tone</h3><p>Bright, box-music-like, warm and intimate—great for practice and small gatherings.</p>";
            // Key-count advice is rendered as a list; the paragraphs around it give wood and
            // body-type trade-offs.
            case 2:
                return "<h2>Buying guide</h2>"
                        + "<p>Pick by key count, wood, hollow vs solid body, and key (C is best for beginners).</p>"
                        + "<ul><li><b>10 keys</b>: kids / first try.</li><li><b>17 keys</b>: best starter choice.</li><li><b>21+ keys</b>: wider range.</li></ul>"
                        + "<p>Mahogany tends to sound warm; acacia brighter. Hollow boards are louder; solid boards are quieter and cleaner for recording.</p>";
            case 3:
                return "<h2>Holding posture</h2>"
                        + "<p>Hold the body with both hands, thumbs above the tines, other fingers supporting the back. Keep wrists relaxed.</p>"
                        + "<p>Sit upright with feet grounded, or stand with the kalimba at chest height. Use a neck strap if you move while playing.</p>"
                        + "<p>Pluck with the soft pad of the thumb—not the nail tip—and take short breaks every 30–40 minutes.</p>";
            case 4:
                return "<h2>How to tune</h2>"
                        + "<p>Use a chromatic tuner app. Tap the tuning pin gently: outward (longer) lowers pitch; inward (shorter) raises it.</p>"
                        + "<p>Start from middle C and work outward. Use light taps and wait a moment after each adjustment.</p>";
            case 5:
                return "<h2>Basic finger technique</h2>"
                        + "<p>Single pluck, alternating thumbs, slides, simple chords, and muted notes are the core skills.</p>"
                        + "<p>Practice slowly with a metronome, then speed up while keeping even tone.</p>";
            case 6:
                return "<h2>Glissando</h2>"
                        + "<p>Slide the thumb across neighboring tines for harp-like runs. Use ascending, descending, or partial slides to fit the harmony.</p>";
            case 7:
                return "<h2>Vibrato / trills</h2>"
                        + "<p>Repeat one tine quickly, or alternate two neighboring tines (trill). Control speed for soft, medium, or intense expression.</p>";
            case 8:
                return "<h2>Playing chords</h2>"
                        + "<p>On 17 keys, two- and three-note chords work well (C+E, F+A, G+B, A+C). Play together or as quick arpeggios.</p>";
            case 9:
                return "<h2>Double notes</h2>"
                        + "<p>Thirds, sixths, and octaves thicken the melody. Use both thumbs, or thumb + index when notes are close.</p>";
            case 10:
                return "<h2>Rhythm training</h2>"
                        + "<p>Practice even eighths, dotted rhythms, syncopation, and triplets with a metronome from 60 BPM upward.</p>";
            case 11:
                return "<h2>Numbered notation</h2>"
                        + "<p>Digits 1–7 map to scale degrees. Dots above/below mark octaves; underlines and dashes mark duration.</p>";
            case 12:
                return "<h2>Staff notation</h2>"
                        + "<p>Learn clef, note positions, accidentals, and rests so you can read standard scores on kalimba.</p>";
            case 13:
                return "<h2>Beat and rhythm</h2>"
                        + "<p>Time signatures like 4/4 and 3/4 define pulse. Feel strong and weak beats, then add syncopation carefully.</p>";
            case 14:
                return "<h2>Modes and scales</h2>"
                        + "<p>C major is the common beginner tuning. Learn relative minor and simple modes to expand your repertoire.</p>";
            case 15:
                return "<h2>Chord theory</h2>"
                        + "<p>Triads and progressions such as I–vi–IV–V translate well to two-note kalimba voicings.</p>";
            case 16:
                return "<h2>Daily care</h2>"
                        + "<p>Avoid extreme heat/humidity, store in a case, and check tuning before practice.</p>";
            case 17:
                return "<h2>Replacing tines</h2>"
                        + "<p>Replace damaged tines carefully with matching size/material. Retune after installation and avoid forcing pins.</p>";
            case 18:
                return "<h2>Keeping pitch stable</h2>"
                        + "<p>Temperature shifts and travel can detune tines. Quick checks and gentle retuning keep songs sounding right.</p>";
            case 19:
                return "<h2>Cleaning</h2>"
                        + "<p>Wipe wood with a dry/soft cloth. Clean tines lightly; avoid soaking the instrument or harsh chemicals.</p>";
            case 20:
                return "<h2>Beginner songs</h2>"
                        + "<p>Start with short, slow melodies in C major. Focus on clean tone and steady tempo before adding ornaments.</p>";
            case 21:
                return "<h2>Intermediate songs</h2>"
                        + "<p>Add slides, double notes, and light chords. Practice section by section with a metronome.</p>";
            case 22:
                return "<h2>Classic pieces</h2>"
                        + "<p>Timeless melodies help musicality. Shape phrases with dynamics and leave space between lines.</p>";
            case 23:
                return "<h2>Popular songs</h2>"
                        + "<p>Pick familiar tunes, listen first, then arrange simple left–right hand roles for melody and harmony.</p>";
            // Null here, not an empty string, is what makes content() show the stored text.
            default:
                return null;
        }
    }
}
