package kd.sit.sitbp.common.util.datatype;

/**
 * 数据类型
 */
public enum DataTypeEnum {

	BIG_DECIMAL(true, true),
	LONG(true, false),
	STRING(false, false),
	DATE(false, false),
	LOCAL_DATE(false, false),
	DATE_TIME(false, false),
	LOCAL_DATE_TIME(false, false);

	private final boolean number;

	private final boolean decimal;

	DataTypeEnum(boolean number, boolean decimal) {
		this.number = number;
		this.decimal = decimal;
	}

	/**
	 * True when the named type is a number; null or an unknown name gives false.
	 */
	public static boolean isNumber(String name) {
		DataTypeEnum type = of(name);
		return type != null && type.number;
	}

	/**
	 * True when the named type is a number with decimals; null or an unknown name gives false.
	 */
	public static boolean isDecimal(String name) {
		DataTypeEnum type = of(name);
		return type != null && type.decimal;
	}

	private static DataTypeEnum of(String name) {
		for (DataTypeEnum type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
