package kd.hr.hbp.business.service.formula.enums;

/**
 * Stand-in for the HR base platform's formula data types, each with the code a formula stores.
 */
public enum DataTypeEnum {
    NUM("num"), MONEY("money"), INT("int"), DATE("date"), TEXT("text");

    private final String code;

    DataTypeEnum(String code) {
        this.code = code;
    }

    /**
     * The type stored as the code, null for an unknown or null code.
     */
    public static DataTypeEnum getDataType(String code) {
        for (DataTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
