/*
 * Holds one artist search hit as six string properties with plain accessors. Prices and range stay
 * as text, so display code can show them unchanged but must parse them before comparing or
 * sorting.
 */
package com.quaviren.debut.model;

/**
 * 搜索艺人结果（/App/Markettwo/search_artists）
 */
public class SearchModel {

    private String market;
    private String title;
    private String thumb;
    /**
     * price_m and price_s are separate price strings; nothing here relates them or checks that
     * either is numeric.
     */
    private String price_m;
    private String price_s;
    private String range;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice_m() {
        return price_m;
    }

    public void setPrice_m(String price_m) {
        this.price_m = price_m;
    }

    public String getPrice_s() {
        return price_s;
    }

    public void setPrice_s(String price_s) {
        this.price_s = price_s;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
