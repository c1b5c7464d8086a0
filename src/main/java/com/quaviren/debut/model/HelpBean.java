/*
 * Serves only as a namespace for two nested types: HelpOneBean for a help category, and
 * HelpTwoBean for one question with its answer. The outer class has no state of its own.
 */
package com.quaviren.debut.model;

import java.io.Serializable;

/**
 * 帮助中心：分类（/App/Public/help_class，name即/App/Public/help_list的type）和问题解答
 */
public class HelpBean {

    /**
     * Only this nested type implements Serializable. HelpTwoBean does not, so only categories can
     * go through Java serialization as written. All three fields start null.
     */
    public static class HelpOneBean implements Serializable {
        private String img;
        private String title;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class HelpTwoBean {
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
