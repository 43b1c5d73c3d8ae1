package com.selbebex.kelu.database.dao;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class TimedContent {

    /**
     * Nullable row id; exposed through getId and setId rather than get_ID as in the sibling
     * entities.
     */
    private Long _ID;
    private String url;
    /**
     * Primitive long; reads as 0 when never set.
     */
    private long time;
    private String content;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public TimedContent() {
    }

    public TimedContent(Long _ID) {
        this._ID = _ID;
    }

    /**
     * Url and content may both be null.
     */
    public TimedContent(Long _ID, String url, long time, String content) {
        this._ID = _ID;
        this.url = url;
        this.time = time;
        this.content = content;
    }

    public Long getId() {
        return _ID;
    }

    public void setId(Long _ID) {
        this._ID = _ID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}
