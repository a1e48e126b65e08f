package kd.sit.sitbp.business.helper.excel.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作簿信息
 */
public class WorkbookInfo implements Serializable {

    private static final long serialVersionUID = -3415226437711845203L;

    private String fileName;

    private List<SheetInfo> sheetInfoList;

    /**
     * Readies the head cells of every sheet in the order they were added, each sheet with its own
     * map of next free column per row, so the cells are placed and get their default styles.
     */
    public void ready() {
        for (SheetInfo sheetInfo : sheetInfoList) {
            Map<Integer, Integer> colNumOfRow = new HashMap<>();
            for (HeadCellInfo headCellInfo : sheetInfo.getHeadCellBar().getHeadCellInfos()) {
                headCellInfo.ready(colNumOfRow);
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<SheetInfo> getSheetInfoList() {
        return sheetInfoList;
    }

    public void setSheetInfoList(List<SheetInfo> sheetInfoList) {
        this.sheetInfoList = sheetInfoList;
    }
}
