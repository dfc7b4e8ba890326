package model;

/**
 * One knowledge article: its id (which KnowledgeI18n uses for the English texts), the category key
 * that the list's tabs filter by, and the Chinese title, summary and HTML body.
 */
public class KnowledgeArticle {

    public int id;
    public String category;
    public String title;
    public String summary;
    public String content;

    public KnowledgeArticle(int id, String category, String title, String summary, String content) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.summary = summary;
        this.content = content;
    }
}
