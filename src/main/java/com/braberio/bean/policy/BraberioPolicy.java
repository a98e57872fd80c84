/*
 * Holds a policy's title, text, version and highlight links; fake builds a fixed sample, and
 * toString prints every field including each Link.
 */
package com.braberio.bean.policy;

import java.util.ArrayList;
import java.util.List;

public class BraberioPolicy {

    public String       title;
    public String       content;
    /**
     * Defaults to "1", so a freshly built policy has a version even when none is set.
     */
    public String       version = "1";
    public List<Link> links;

    public static class Link {
        public String highLight;
        public String highLightLink;

        @Override
        public String toString() {
            return "Link{" +
                    "highLight='" + highLight + '\'' +
                    ", highLightLink='" + highLightLink + '\'' +
                    '}';
        }
    }

    /**
     * Returns a new instance on each call; its content contains the highlight texts "1" and "2" of
     * its two links, and links starts as an empty ArrayList before both are added.
     */
    public static BraberioPolicy fake() {
        BraberioPolicy policy = new BraberioPolicy();
        policy.title = "fake";
        policy.content = "我说1 \n你说2 \n他说3";

        policy.links = new ArrayList<>();
        Link link1 = new Link();
        link1.highLight = "1";
        link1.highLightLink = "http://www.baidu.com";
        policy.links.add(link1);

        Link link2 = new Link();
        link2.highLight = "2";
        link2.highLightLink = "http://www.163.com";
        policy.links.add(link2);

        // Repeats the field default, so the sample stays at "1" even if that default changes.
        policy.version = "1";
        return policy;
    }

    @Override
    public String toString() {
        // links prints through List.toString, which calls Link.toString per element; a null list
        // prints as null.
        return "BraberioPolicy{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", version='" + version + '\'' +
                ", links=" + links +
                '}';
    }
}
