/*
 * Holds one base calculation formula: the item codes it depends on, grouped by prefix, the items
 * by unique code, the expression to execute, the formula and its functions. The dependent map has
 * no setter and is made lazily by computeDependentMapIfAbsent, so callers fill the map that method
 * returns. The other fields are plain getter and setter pairs with no defaults.
 */
package kd.sdk.sit.hcsi.common.entity.basecal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.cal.vo.FormulaVO;
import kd.hr.hbp.business.service.formula.cal.vo.FunctionVO;

/**
 * 基数计算公式：依赖的计算项、表达式与函数
 */
public class BaseCalFormulaEntity {

	/**
	 * Dependent item codes by prefix.
	 */
	private Map<String, Set<String>> dependentMap;

	private Map<String, CalItemVO> uniqueCodeCalItemMap;

	private String executeExp;

	private FormulaVO calFormula;

	private List<FunctionVO> functionVOList;

	/**
	 * The dependent map, made with the initial capacity when there is none yet.
	 */
	public Map<String, Set<String>> computeDependentMapIfAbsent(int initialCapacity) {
		// The capacity counts only on the first call; later calls return the same map whatever
		// capacity they pass.
		if (dependentMap == null) {
			dependentMap = new HashMap<>(initialCapacity);
		}
		return dependentMap;
	}

	public Map<String, CalItemVO> getUniqueCodeCalItemMap() {
		return uniqueCodeCalItemMap;
	}

	public void setUniqueCodeCalItemMap(Map<String, CalItemVO> uniqueCodeCalItemMap) {
		this.uniqueCodeCalItemMap = uniqueCodeCalItemMap;
	}

	public String getExecuteExp() {
		return executeExp;
	}

	public void setExecuteExp(String executeExp) {
		this.executeExp = executeExp;
	}

	public FormulaVO getCalFormula() {
		return calFormula;
	}

	public void setCalFormula(FormulaVO calFormula) {
		this.calFormula = calFormula;
	}

	public List<FunctionVO> getFunctionVOList() {
		return functionVOList;
	}

	public void setFunctionVOList(List<FunctionVO> functionVOList) {
		this.functionVOList = functionVOList;
	}
}
