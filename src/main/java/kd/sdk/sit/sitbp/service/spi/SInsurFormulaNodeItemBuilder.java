package kd.sdk.sit.sitbp.service.spi;

import java.util.List;
import java.util.Map;

import kd.hr.hbp.business.service.formula.entity.item.TreeNodeItem;
import kd.sdk.sit.sitbp.entity.SInsurFormulaConditionDTO;
import kd.sdk.sit.sitbp.entity.SInsurFormulaEntity;

/**
 * 社保公式节点构建器：构建一个标签节点及其下级节点；构建器也是其前缀的唯一编码解析器
 */
public interface SInsurFormulaNodeItemBuilder extends SInsurCalItemUniCodeResolver {

	/**
	 * The label node followed by its child nodes.
	 *
	 * @param parentFormulaEntity the label
	 * @param childSInsurFormulaEntities the configured children of the label
	 * @param sInsurFormulaConditionDtoMap the query conditions by prefix
	 */
	List<TreeNodeItem> rootWithAllNode(SInsurFormulaEntity parentFormulaEntity,
			List<SInsurFormulaEntity> childSInsurFormulaEntities,
			Map<String, SInsurFormulaConditionDTO> sInsurFormulaConditionDtoMap);

	/**
	 * The resolver of the unique codes of this builder's items: the builder itself.
	 */
	default SInsurCalItemUniCodeResolver uniCodeResolver() {
		return this;
	}
}
