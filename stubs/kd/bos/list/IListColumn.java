package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

/**
 * Stand-in for the host platform's list column.
 */
public interface IListColumn {

    String getListFieldKey();

    /**
     * 0 when the column is hidden by default.
     */
    int getVisible();

    LocaleString getCaption();

    String getEntityName();
}
