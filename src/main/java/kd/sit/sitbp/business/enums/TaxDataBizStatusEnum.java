package kd.sit.sitbp.business.enums;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * <p>
 * 个税数据业务状态：个税数据已完成的最后一步向导操作，顺序同 TaxTaskGuideOpEnum 的正向操作
 * </p>
 */
public enum TaxDataBizStatusEnum {

	//未处理
	NONE("0", null),

	//已导入算薪数据
	REFER("1", "refertstatus"),

	//已导出申报表
	EXPORT("2", "exportstatus"),

	//已锁定
	LOCK("3", "lockstatus"),

	//已导入税局结果
	IMPORT("4", "importstatus"),

	//已推送算薪
	FEEDBACK("5", "feedbackstatus"),

	//已申报
	DECLARE("6", "reportstatus"),

	//已结束
	END("7", "endstatus"),

	//已确认结果
	CONFIRM("8", "confirmstatus");

	private final String code;

	private final String statusProp;

	TaxDataBizStatusEnum(String code, String statusProp) {
		this.code = code;
		this.statusProp = statusProp;
	}

	/**
	 * The last step whose status on data is "1"; NONE when no step is done.
	 */
	public static TaxDataBizStatusEnum getStatusEnum(DynamicObject data) {
		TaxDataBizStatusEnum result = NONE;
		for (TaxDataBizStatusEnum item : values()) {
			if (item.statusProp != null && "1".equals(data.getString(item.statusProp))) {
				result = item;
			}
		}
		return result;
	}

	/**
	 * The value bizstatus stores.
	 */
	public String getCode() {
		return code;
	}
}
