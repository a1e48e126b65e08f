package kd.hr.hbp.business.service.formula.entity.item;

/**
 * Stand-in for the HR base platform's node of the formula editor's item tree.
 */
public class TreeNodeItem {

    private final String category;

    private final String id;

    private final String parentId;

    private final String name;

    public TreeNodeItem(String category, String id, String parentId, String name) {
        this.category = category;
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
