/*
 * Holds one row of the formula config: its name, number, visibility, parent, node type, and the
 * entity and data type it points to. The constructor turns the stored node type code into a
 * NodeType. The data type code is kept as a string and converted on each getDataType call. Only
 * showFields can change after construction.
 */
package kd.sdk.sit.sitbp.entity;

import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;

/**
 * 社保公式配置节点：公式配置分录的一行
 */
public class SInsurFormulaEntity {

	/**
	 * 节点类型，code 为配置分录 nodetype 存的值
	 */
	public enum NodeType {
		ROOT_NODE("0"), COMMON_PARENT_NODE("1"), LABLE_NODE("2"), ITEM_NODE("3");

		private final String code;

		NodeType(String code) {
			this.code = code;
		}

		/**
		 * The type stored as the code, null for an unknown code.
		 */
		public static NodeType getByCode(String code) {
			for (NodeType nodeType : values()) {
				// The enum's own code is the receiver of equals, so a null code matches nothing
				// and gives null instead of throwing.
				if (nodeType.code.equals(code)) {
					return nodeType;
				}
			}
			return null;
		}
	}

	private final String nodeName;

	private final String nodeNum;

	private final boolean visible;

	private final String parentNode;

	private final NodeType nodeType;

	private final String entityNumber;

	private final String dataType;

	private String showFields;

	/**
	 * nodeType and dataType are the codes the config stores.
	 */
	public SInsurFormulaEntity(String nodeName, String nodeNum, boolean visible, String parentNode, String nodeType,
			String uniqueCode, String entityNumber, String dataType) {
		this.nodeName = nodeName;
		this.nodeNum = nodeNum;
		this.visible = visible;
		this.parentNode = parentNode;
		// An unknown or null code leaves nodeType null, so callers of getNodeType must be ready
		// for null.
		this.nodeType = NodeType.getByCode(nodeType);
		this.entityNumber = entityNumber;
		this.dataType = dataType;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getNodeNum() {
		return nodeNum;
	}

	public boolean getVisible() {
		return visible;
	}

	public String getParentNode() {
		return parentNode;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	/**
	 * The configured data type, null when unset.
	 */
	public DataTypeEnum getDataType() {
		return DataTypeEnum.getDataType(dataType);
	}

	public String getShowFields() {
		return showFields;
	}

	public void setShowFields(String showFields) {
		this.showFields = showFields;
	}
}
