package kd.sit.sitbp.business.helper.excel.model;

import java.io.Serializable;

/**
 * Sheet页信息
 */
public class SheetInfo implements Serializable {

    private static final long serialVersionUID = 2214467915305725364L;

    private String name;

    /**
     * The key of this sheet's rows in the data handed to the export.
     */
    private String dataKey;

    /**
     * The row the body starts on, below the head.
     */
    private int bodyRow;

    private HeadCellBar headCellBar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public int getBodyRow() {
        return bodyRow;
    }

    public void setBodyRow(int bodyRow) {
        this.bodyRow = bodyRow;
    }

    public HeadCellBar getHeadCellBar() {
        return headCellBar;
    }

    public void setHeadCellBar(HeadCellBar headCellBar) {
        this.headCellBar = headCellBar;
    }
}
