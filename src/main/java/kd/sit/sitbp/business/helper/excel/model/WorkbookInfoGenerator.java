package kd.sit.sitbp.business.helper.excel.model;

import java.util.Map;

/**
 * 工作簿信息生成器
 */
public interface WorkbookInfoGenerator {

    /**
     * Builds a ready workbook from the given parameters.
     */
    WorkbookInfo generate(Map<String, Object> param);
}
