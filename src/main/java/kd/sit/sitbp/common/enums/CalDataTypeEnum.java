package kd.sit.sitbp.common.enums;

import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;

/**
 * 计算数据类型：数据类型基础资料的预置 id 与公式数据类型的对应
 */
public enum CalDataTypeEnum {
	NUM(1010L, DataTypeEnum.NUM), MONEY(1020L, DataTypeEnum.MONEY), TEXT(1030L, DataTypeEnum.TEXT),
	DATE(1040L, DataTypeEnum.DATE), INT(1050L, DataTypeEnum.INT);

	private final long id;

	private final DataTypeEnum dataType;

	CalDataTypeEnum(long id, DataTypeEnum dataType) {
		this.id = id;
		this.dataType = dataType;
	}

	/**
	 * The formula data type of the data type base data id, null for any other id.
	 */
	public static DataTypeEnum getEnumById(Long id) {
		for (CalDataTypeEnum calDataType : values()) {
			if (id != null && calDataType.id == id) {
				return calDataType.dataType;
			}
		}
		return null;
	}
}
