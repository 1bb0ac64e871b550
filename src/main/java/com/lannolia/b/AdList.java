package com.lannolia.b;

/**
 * A parsed ad list: "size" from the JSON, the number of ads given, and the ads kept.
 */
public class AdList {
    public int size;
    public int count;
    public AdItem[] items;

    public void initItems(int n) {
        items = new AdItem[n];
    }

    public class AdItem {
        public String id;
        public String name;
        public String icon;
        public String intro;
        public String packageName;
        public String appUrl;
        public String bigPic;
        public String downloadState;
    }
}
