package kd.bos.list;

import kd.bos.dataentity.entity.LocaleString;

/**
 * Stand-in for the host platform's plain list column.
 */
public class ListColumn implements IListColumn {

    private String listFieldKey;

    private int visible;

    private LocaleString caption;

    private String entityName;

    @Override
    public String getListFieldKey() {
        return listFieldKey;
    }

    public void setListFieldKey(String listFieldKey) {
        this.listFieldKey = listFieldKey;
    }

    @Override
    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    @Override
    public LocaleString getCaption() {
        return caption;
    }

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
