package com.briretec.cloud.core.list;

import com.briretec.cloud.sdk.list.item.Item;

/**
 * CursorItemList under the name the part-2 readers use: they override readItem() to build the
 * item for the current row. Used as is, it gives null for every row.
 */
public class BaseItemCursor extends CursorItemList {

    protected Item readItem() {
        return null;
    }

    @Override
    protected Item buildItem() {
        return readItem();
    }
}
