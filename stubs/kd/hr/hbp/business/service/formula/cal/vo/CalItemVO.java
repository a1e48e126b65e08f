/*
 * Holds a calculation item's name, unique code, data type, length, scale and rounding mode as
 * plain fields that callers set.
 */
package kd.hr.hbp.business.service.formula.cal.vo;

import java.math.RoundingMode;

import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;

/**
 * Stand-in for the HR base platform's calculation item: a value a formula reads or writes.
 */
public class CalItemVO {

    private String name;

    private String uniqueCode;

    private DataTypeEnum dataType;

    private int dataLength;

    private int scale;

    private RoundingMode roundingMode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setRoundingMode(RoundingMode roundingMode) {
        this.roundingMode = roundingMode;
    }
}
