/*
 * The outer class only groups two plain holders: AgreementList carries the id and title of one
 * list entry, AgreementDetail the title and content of one agreement.
 */
package com.quaviren.debut.model;

/**
 * 协议列表（/App/Public/xieyi_list）和协议详情（/App/Public/xieyi_detail）
 */
public class AgreementBean {

    /**
     * One row of the agreement list.
     */
    public static class AgreementList {
        private String id;
        private String title;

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
    }

    /**
     * Full text of one agreement.
     */
    public static class AgreementDetail {
        private String title;
        private String content;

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
    }
}
