/*
 * Plain holder for one feature entry: text content plus a picture id and a video id, with only
 * getters and setters.
 */
package com.android.braberio.domain;

/**
 * Nothing here requires any field to be set, so a feature may carry text only, or a picture or
 * video id as well.
 */
public class FeatureItem {
    private String featureContent;
    private String featurePicId;
    private String featureVideoId;

    public String getFeatureContent() {
        return featureContent;
    }

    public String getFeaturePicId() {
        return featurePicId;
    }

    public String getFeatureVideoId() {
        return featureVideoId;
    }

    public void setFeatureContent(String featureContent) {
        this.featureContent = featureContent;
    }

    public void setFeaturePicId(String featurePicId) {
        this.featurePicId = featurePicId;
    }

    public void setFeatureVideoId(String featureVideoId) {
        this.featureVideoId = featureVideoId;
    }
}
