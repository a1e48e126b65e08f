/*
 * Describes one header column of an exported sheet: its header text, the property its body values
 * come from, its grid position and spans, and its head and body cell styles. Setters configure a
 * cell first. Then ready is called once per cell, in left-to-right, row-by-row order, with a map
 * shared across all cells of one header; it moves the cell past columns already taken and fills in
 * default styles. fullFormat combines dataType, sign, baseFormat and scale into the body data
 * format, and getWidth derives a column width from the header text when none is set.
 */
package kd.sit.sitbp.business.helper.excel.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.sit.sitbp.business.helper.excel.cellstyle.CellStyleName;
import kd.sit.sitbp.business.helper.valuewrapper.ValueWrapper;
import kd.sit.sitbp.business.helper.valuewrapper.ValueWrapperName;
import kd.sit.sitbp.common.util.datatype.DataTypeEnum;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 单元格信息，设计时主动配置
 * 注意：按行、列的优先关系，需要按照从左至右，一行结束再换行，加单元格的方法调用时排好顺序;
 *       也可自己编一个special pos，但不建议这么干
 * 注意：style配置时 优先级为 自定义map -> pojo自定义 -> 基础配置 -> 默认
 *      从pojo自定义开始，每个维度判空不为空就生效、不再往下计算
 * </pre>
 */
public class HeadCellInfo implements Serializable {

    private static final long serialVersionUID = 8974833028880778456L;

    /**
     * Default for baseFormat and the last-resort body format; a non-numeric cell keeps it as its
     * body format unless baseFormat is changed.
     */
    public static final String DEFAULT_FORMAT = "@";

    public HeadCellInfo() {
    }

    public HeadCellInfo(String valueProp) {
        this.valueProp = valueProp;
    }

    /**
     * Property that supplies body values; a cell without it is not a content cell (see isContent).
     */
    private String valueProp;

    private boolean required;

    private boolean hidden;

    private String headValueWrapper;

    private String bodyValueWrapper;

    private String defaultDesc;

    private String i18nBase;

    private String i18nKey;

    private short height;

    private int width;

    private int rowNum;

    private int colNum;

    /**
     * Spans default to 1, so ready advances the row's next free column by one and reserves no
     * extra rows.
     */
    private int rowSpan = 1;

    private int colSpan = 1;

    private boolean ready;

    private boolean mergeRowWithSameValue;

    private String dataType;

    private String baseFormat = DEFAULT_FORMAT;

    private String sign;

    private int scale;

    private String headStyleName;

    private String bodyStyleName;

    private Map<String, Object> headStyleParam;

    private Map<String, Object> bodyStyleParam;

    private String comment;

    /**
     * Built by ready as R<row>C<col> from the final position, so it stays null until ready runs.
     */
    private String posFlag;

    private List<String> dropDownVals;

    private ValueWrapper<Object, Object> bodyValueWrapperObj;

    /**
     * colNumOfRow maps a row number to the next free column in that row. It must be shared by all
     * cells of one header and filled in left-to-right, top-to-bottom order, and a multi-row cell
     * reserves the same columns in every row it spans. Example: a cell at row 0, col 0 with
     * colSpan 2 and rowSpan 2 on an empty map stores {0:2, 1:2}; a later cell at row 1, col 0 is
     * moved to col 2 and gets posFlag R1C2. Always returns true.
     */
    public boolean ready(Map<Integer, Integer> colNumOfRow) {
        Integer nextColNum = colNumOfRow.get(rowNum);
        // Only moves the cell right, never left, so a colNum set past the next free column is kept
        // and leaves a gap.
        if (nextColNum != null && nextColNum > this.colNum) {
            this.colNum = nextColNum;
        }
        nextColNum = this.colNum + this.colSpan;

        colNumOfRow.put(this.rowNum, nextColNum);
        if (this.rowSpan > 1) {
            for (int i = 1; i < this.rowSpan; i++) {
                colNumOfRow.put(this.rowNum + i, nextColNum);
            }
        }

        // Defaults are generated only when neither a style map nor a style name was given, so
        // explicit settings win.
        if (MapUtils.isEmpty(headStyleParam) && StringUtils.isEmpty(headStyleName)) {
            genDefaultHeadStyle();
        }
        if (MapUtils.isEmpty(bodyStyleParam) && StringUtils.isEmpty(bodyStyleName)) {
            genDefaultBodyStyle();
        }

        this.posFlag = new StringBuilder(10).append('R').append(this.rowNum).append('C').append(this.colNum).toString();

        this.ready = true;
        return true;
    }

    public String getPosFlag() {
        return posFlag;
    }

    public boolean isContent() {
        return !StringUtils.isEmpty(valueProp);
    }

    /**
     * Passes defaultDesc as the default text, with i18nKey and i18nBase as the resource lookup
     * keys.
     */
    public String getI18nDesc() {
        return ResManager.loadKDString(defaultDesc, i18nKey, i18nBase);
    }

    /**
     * Non-numeric types and an empty or null baseFormat return baseFormat unchanged; numbers get
     * sign as a prefix, and decimals also get a dot and scale zeros. Example: a decimal with empty
     * sign, baseFormat "#,##0" and scale 2 gives "#,##0.00"; with scale 0 it gives "#,##0".
     */
    public String fullFormat() {
        if (!DataTypeEnum.isNumber(dataType)) {
            return baseFormat;
        }

        if (StringUtils.isEmpty(baseFormat)) {
            return baseFormat;
        }

        // Writes the empty string back into the field, so getSign no longer returns null after
        // this runs.
        if (sign == null) {
            sign = "";
        }

        String styleStr = sign + baseFormat;

        if (!DataTypeEnum.isDecimal(dataType)) {
            return styleStr;
        }

        StringBuilder sb = new StringBuilder(styleStr);
        if (scale > 0) {
            sb.append('.');
            for (int i = 0; i < scale; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    /**
     * After ready, a required head holds a default map and reports true, while a non-required head
     * gets an empty map and stays false.
     */
    public boolean needHeadSpecialStyle(){
        return !MapUtils.isEmpty(headStyleParam) || !StringUtils.isEmpty(headStyleName);
    }

    public boolean needBodySpecialStyle(){
        return !MapUtils.isEmpty(bodyStyleParam) || !StringUtils.isEmpty(bodyStyleName);
    }

    /**
     * Creates the map if absent; only required cells get a bold font and font color 10, and all
     * others keep an empty map.
     */
    private void genDefaultHeadStyle() {
        if (this.headStyleParam == null) {
            this.headStyleParam = new HashMap<>(4);
        }
        if (required) {
            this.headStyleParam.put("font.bold", Boolean.TRUE);
            this.headStyleParam.put("font.color", (short) 10);
        }
    }

    /**
     * The date patterns are reached only when fullFormat returns empty, which needs baseFormat to
     * be empty or null, since it defaults to "@". With an empty format and a dataType other than
     * the listed date types, no dataFormat is put; with no dataType, "@" is used.
     */
    private void genDefaultBodyStyle() {
        if (this.bodyStyleParam == null) {
            this.bodyStyleParam = new HashMap<>(4);
        }

        String format = fullFormat();
        if (!StringUtils.isEmpty(format)) {
            this.bodyStyleParam.put("dataFormat", format);
        } else if (!StringUtils.isEmpty(this.dataType)) {
            switch (this.dataType) {
                case "DATE":
                case "LOCAL_DATE":
                    this.bodyStyleParam.put("dataFormat", "yyyy-MM-dd");
                    break;
                case "DATE_TIME":
                case "LOCAL_DATE_TIME":
                    this.bodyStyleParam.put("dataFormat", "yyyy-MM-dd HH:mm:ss");
                    break;
                default:
                    break;
            }
        } else {
            this.bodyStyleParam.put("dataFormat", DEFAULT_FORMAT);
        }
    }

    /**
     * Stores only the wrapper's name and returns this for chaining; null clears it.
     */
    public HeadCellInfo ofHeadValueWrapper(ValueWrapperName valueWrapperName) {
        if (valueWrapperName == null) {
            setHeadValueWrapper(null);
        } else {
            setHeadValueWrapper(valueWrapperName.getWrapperName());
        }
        return this;
    }

    public HeadCellInfo ofBodyValueWrapper(ValueWrapperName valueWrapperName) {
        if (valueWrapperName == null) {
            setBodyValueWrapper(null);
        } else {
            setBodyValueWrapper(valueWrapperName.getWrapperName());
        }
        return this;
    }

    /**
     * Keeps only the style name; null clears it, which lets ready generate a default head style if
     * no style map is set either.
     */
    public void setHeadStyle(CellStyleName cellStyleName) {
        if (cellStyleName != null) {
            setHeadStyleName(cellStyleName.getStyleName());
        } else {
            setHeadStyleName(null);
        }
    }

    public void setBodyStyle(CellStyleName cellStyleName) {
        if (cellStyleName != null) {
            setBodyStyleName(cellStyleName.getStyleName());
        } else {
            setBodyStyleName(null);
        }
    }

    public Map<String, Object> getHeadStyleParam() {
        return headStyleParam;
    }

    public Map<String, Object> getBodyStyleParam() {
        return bodyStyleParam;
    }

    public void setHeadStyleParam(Map<String, Object> headStyleParam) {
        this.headStyleParam = headStyleParam;
    }

    public void setBodyStyleParam(Map<String, Object> bodyStyleParam) {
        this.bodyStyleParam = bodyStyleParam;
    }

    public String getHeadStyleName() {
        return headStyleName;
    }

    public void setHeadStyleName(String headStyleName) {
        this.headStyleName = headStyleName;
    }

    public String getBodyStyleName() {
        return bodyStyleName;
    }

    public void setBodyStyleName(String bodyStyleName) {
        this.bodyStyleName = bodyStyleName;
    }

    public String getValueProp() {
        return valueProp;
    }

    public void setValueProp(String valueProp) {
        this.valueProp = valueProp;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getHeadValueWrapper() {
        return headValueWrapper;
    }

    public void setHeadValueWrapper(String headValueWrapper) {
        this.headValueWrapper = headValueWrapper;
    }

    public String getBodyValueWrapper() {
        return bodyValueWrapper;
    }

    public void setBodyValueWrapper(String bodyValueWrapper) {
        this.bodyValueWrapper = bodyValueWrapper;
    }

    public String getDefaultDesc() {
        return defaultDesc;
    }

    public void setDefaultDesc(String defaultDesc) {
        this.defaultDesc = defaultDesc;
    }

    public String getI18nBase() {
        return i18nBase;
    }

    public void setI18nBase(String i18nBase) {
        this.i18nBase = i18nBase;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public void setI18nKey(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    /**
     * With no width set, one is derived from the header text: 260 per UTF-8 byte, or 520 per
     * character if UTF-8 is unavailable. The 2600 floor is stored in the field, while values over
     * 65280 are capped only in the returned value. Example: a 4-byte caption gives 1040, raised to
     * 2600; a 12-byte caption gives 3120; no width and no caption also gives 2600.
     */
    public int getWidth() {
        if (this.width == 0 && this.defaultDesc != null) {
            try {
                this.width = this.defaultDesc.getBytes("UTF-8").length * 260;
            } catch (UnsupportedEncodingException e) {
                this.width = this.defaultDesc.length() * 520;
            }
        }

        if (this.width > 65280) {
            return 65280;
        }

        if (this.width < 2600) {
            this.width = 2600;
        }
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isMergeRowWithSameValue() {
        return mergeRowWithSameValue;
    }

    public void setMergeRowWithSameValue(boolean mergeRowWithSameValue) {
        this.mergeRowWithSameValue = mergeRowWithSameValue;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getBaseFormat() {
        return baseFormat;
    }

    public void setBaseFormat(String baseFormat) {
        this.baseFormat = baseFormat;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<String> getDropDownVals() {
        return dropDownVals;
    }

    public void setDropDownVals(List<String> dropDownVals) {
        this.dropDownVals = dropDownVals;
    }

    public ValueWrapper<Object, Object> getBodyValueWrapperObj() {
        return bodyValueWrapperObj;
    }

    public void setBodyValueWrapperObj(ValueWrapper<Object, Object> bodyValueWrapperObj) {
        this.bodyValueWrapperObj = bodyValueWrapperObj;
    }

    /**
     * Orders by column, then by row within a column, using the positions as adjusted by ready.
     */
    public static class PosComparator implements Comparator<HeadCellInfo> {
        @Override
        public int compare(HeadCellInfo o1, HeadCellInfo o2) {
            int diff = o1.getColNum() - o2.getColNum();
            if (diff != 0) {
                return diff;
            }
            return o1.getRowNum() - o2.getRowNum();
        }
    }
}
