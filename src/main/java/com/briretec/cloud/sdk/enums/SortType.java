/*
 * Names the sortable fields, and toString joins the field name with an order suffix; for example,
 * NAME after setOrder(DESC) prints "name+desc".
 */
package com.briretec.cloud.sdk.enums;

public enum SortType {

    ALBUM("album"), ARTIST("artist"), CAPTURE_DATE("captureDate"),
    COMPILATION("compilation"), CONTENT_TYPE("contentType"), CREATION_DATE("creationDate"),
    EXTENSION("extension"), FAVORITE("favorite"), GENRE("genre"), HEIGHT("height"),
    MODIFICATION_DATE("modificationDate"), NAME("name"), PRIORITY("priority"), SIZE("size"),
    SOURCE("source"), TAGS("tags"), TITLE("title"), TIMELINE_DATE("timelineDate"),
    VERSION_CREATED("versionCreated");

    public static enum SortOrder {
        ASC("+asc"), DESC("+desc");

        private String type;

        private SortOrder(String t) {
            this.type = t;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    private String type;
    private SortOrder sortOrder;

    private SortType(String t) {
        this.type = t;
        // Every constant starts ascending. Enum constants are singletons, so setOrder changes the
        // order that every later user of that constant sees.
        this.sortOrder = SortOrder.ASC;
    }

    @Override
    public String toString() {
        return type + sortOrder.toString();
    }

    /**
     * Returns the same constant so the call can be chained inline.
     */
    public SortType setOrder(SortOrder order) {
        sortOrder = order;
        return this;
    }


}
