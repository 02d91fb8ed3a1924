package com.valmeza.android.rws.ess.data;

/**
 * The suppression silences unused-member warnings for this class. Int fields start at 0 and String
 * fields at null until a setter runs.
 */
@SuppressWarnings("unused")
public class ResultSummary {
    private int code;
    private int pages;
    private int size;
    private int rank;
    private int total;
    private int index;
    private String title;
    private String description;
    private String url;
    private String author;
    private String summary;
    private String notes;
    private String category;

    public int getCode() {
        return code;
    }

    /**
     * Stores the search page count. Because the field starts at 0, a count of 0 looks the same as
     * a count that was never set.
     */
    public void setPages(int searchPagesCount) {
        this.pages = searchPagesCount;
    }

    public int getPages() {
        return pages;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIndex() {
        return index;
    }

    public int getRank() {
        return rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
