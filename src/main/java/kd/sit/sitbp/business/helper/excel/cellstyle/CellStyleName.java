/*
 * Exposes one style name per implementer, read through getStyleName.
 */
package kd.sit.sitbp.business.helper.excel.cellstyle;

/**
 * 单元格样式名
 */
public interface CellStyleName {

    String getStyleName();
}
