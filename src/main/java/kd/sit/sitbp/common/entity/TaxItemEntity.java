package kd.sit.sitbp.common.entity;

/**
 * 个税项目
 */
public class TaxItemEntity {

	/**
	 * Id of the item's data type, see CalDataTypeEnum.
	 */
	private final Long datatypeId;

	public TaxItemEntity(Long datatypeId) {
		this.datatypeId = datatypeId;
	}

	public Long getDatatypeId() {
		return datatypeId;
	}
}
