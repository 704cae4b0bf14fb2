/*
 * One block of content used in the item lists of Edition, News and NoVideo. Each block is tagged
 * by a type, a sub type and a style, and has fields for an image, text, video, purchase and a jump
 * id.
 */
package com.sydetec.dailycast.zeus.model;

public class EditionItem extends IModel {
    public enum EditionItemType {
        VIDEO,
        IMAGE,
        GAP,
        TEXT,
        PURCHASE,
        TITLE,
        COVER,
        SEE_ALL_TITLE,
        SEE_ALL_DESC,
        RESOURCE,
        DIVIDER,
        FOOTER_SPACE,
    }

    public enum EditionItemSubType {
        HORIZONTAL,
        SQUARE,
        VERTICAL,
        HEADING,
        DESCRIPTION,
        FOOTNOTE,
        BODY,
        BASIC,
    }

    public enum EditionItemStyle {
        GAP1,
        GAP2,
        SEPARATOR,
        HEADING,
        SUBTITLE,
        FOOTNOTE,
        ENDINGWORD
    }

    public String id;
    /**
     * Holds one of the twelve EditionItemType values.
     */
    public EditionItemType type;
    public Image image;
    public String content;
    public Video video;
    public Purchase purchase;
    public String jumpId;
    public EditionItemStyle style;
    public EditionItemSubType subType;
}
