package com.garrilix.common.bean;

/**
 * The user agreement shown on first launch, parsed from the JSON string resource user_agreement.
 */
public class AgreementBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
