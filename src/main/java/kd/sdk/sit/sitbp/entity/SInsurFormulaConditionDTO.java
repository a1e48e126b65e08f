package kd.sdk.sit.sitbp.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;

/**
 * 社保公式节点的查询条件：险种、国家、应用、创建组织，以及各引用节点的过滤条件
 */
public class SInsurFormulaConditionDTO {

	private Long insurTypeId;

	private Long countryId;

	private String appId;

	private long createOrgId;

	private String unPreFix;

	/**
	 * Filters of each reference node, keyed by node number such as "org.name".
	 */
	private final Map<String, List<QFilter>> nodeNumAndRefQFiltersMap = new HashMap<>(8);

	/**
	 * Nodes whose values are filtered by their own filters only, without the usual base-data ones.
	 */
	private final Map<String, Boolean> nodeNumAndOnlyUseCustomQFilterMap = new HashMap<>(8);

	public SInsurFormulaConditionDTO() {
	}

	public SInsurFormulaConditionDTO(Long insurTypeId, Long countryId, String appId, long createOrgId, String unPreFix) {
		this.insurTypeId = insurTypeId;
		this.countryId = countryId;
		this.appId = appId;
		this.createOrgId = createOrgId;
		this.unPreFix = unPreFix;
	}

	public Long getInsurTypeId() {
		return insurTypeId;
	}

	public Long getCountryId() {
		return countryId;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * 0 when unset.
	 */
	public long getCreateOrgId() {
		return createOrgId;
	}

	public String getUnPreFix() {
		return unPreFix;
	}

	public Map<String, List<QFilter>> getNodeNumAndRefQFiltersMap() {
		return nodeNumAndRefQFiltersMap;
	}

	public Map<String, Boolean> getNodeNumAndOnlyUseCustomQFilterMap() {
		return nodeNumAndOnlyUseCustomQFilterMap;
	}
}
