// Replacement for kbeanie multipicker's ChosenImage (served 1.1.31 lacks what this app calls): one picked image.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;
    private final String queryUri;

    public ChosenImage(String originalPath, String queryUri) {
        this.originalPath = originalPath;
        this.queryUri = queryUri;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getQueryUri() {
        return queryUri;
    }
}
