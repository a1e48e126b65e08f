/*
 * Keeps head cells in the order they were added. Each varargs batch is appended to one mutable
 * list, and the getter returns that list itself, so callers share and can change it.
 */
package kd.sit.sitbp.business.helper.excel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表头单元格栏：按从左至右、一行结束再换行的顺序添加的单元格
 */
public class HeadCellBar implements Serializable {

    private static final long serialVersionUID = -6085317962430150172L;

    private final List<HeadCellInfo> headCellInfos = new ArrayList<>();

    public void addHeadCellInfos(HeadCellInfo... infos) {
        headCellInfos.addAll(Arrays.asList(infos));
    }

    public List<HeadCellInfo> getHeadCellInfos() {
        return headCellInfos;
    }
}
