/*
 * Holds one news item as six string properties behind plain accessors, with no parsing or
 * validation. url and img are stored exactly as given.
 */
package com.quaviren.debut.model;

/**
 * 新闻（/App/News/index）：链接、标题、摘要、时间（Unix秒）和图片
 */
public class NewsBean {

    private String id;
    private String title;
    private String content;
    private String url;
    private String img;
    /**
     * addtime holds seconds as a string; multiply the parsed value by 1000 for millisecond APIs,
     * e.g. "5" becomes 5000.
     */
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
