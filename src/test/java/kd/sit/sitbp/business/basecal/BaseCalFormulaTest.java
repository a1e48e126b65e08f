/*
 * Drives BaseCalHelper.assembleCalFormulaVO with a saved formula row and checks the entity it
 * fills: calculation items keyed by unique code, the executable formula and the function list.
 * Items come from the dependent-item ids, the field paths for functions and the result item. The
 * same row is then reused with its expression blanked and its functions removed, to check that
 * those parts drop out.
 */
package kd.sit.sitbp.business.basecal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.cal.vo.FunctionVO;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalFormulaEntity;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;

/**
 * A base-calculation formula assembled from its row.
 */
class BaseCalFormulaTest {

	@Test
	void assemblesDependentItemsResultExpressionAndFunctions() {
		// Saved first so the codes built from their ids resolve to real names and data types: the
		// stored datatype must come back as MONEY, while the null one comes back as NUM.
		long ii = save("sitbs_insuranceitem", "Base", 1020L);
		long fi = save("sitbs_basefetchitem", "Fetched", null);
		DynamicObject file = HRBaseServiceHelper.create("t5_file").generateEmptyDynamicObject();
		file.set("salary", BigDecimal.TEN);
		HRBaseServiceHelper.create("t5_file").saveOne(file);
		HRBaseServiceHelper funcHelper = HRBaseServiceHelper.create("hrcs_function");
		DynamicObject func = funcHelper.generateEmptyDynamicObject();
		// Gives f1 an import code, so the final assertion can see import entries carried into its
		// FunctionVO.
		func.getDynamicObjectCollection("importentry").addNew().set("importcode", "imp1");
		long f1 = funcHelper.saveOne(func).getLong("id");
		long f2 = save("hrcs_function", "F2", null);

		DynamicObject formula = HRBaseServiceHelper.create("t5_formula").generateEmptyDynamicObject();
		formula.set("dependentcalitem", "II_" + ii + ",FI_" + fi);
		// Only the path to an existing field survives: nofield and the ZZ-prefixed code are absent
		// from the expected key set.
		formula.set("dependentcalitemforfunc", "IB_t5_file.salary,IB_t5_file.nofield,ZZ_1");
		formula.set("resultitemuniquecode", "BP_res");
		formula.set("resultitem.name", "Result");
		formula.set("resultitemdatatype", "money");
		formula.set("executeexp", "a+b");
		// f1 is listed twice, yet the size check expects one FunctionVO per distinct id.
		formula.set("dependentfunc", f1 + "," + f2 + "," + f1);
		BaseCalFormulaEntity entity = new BaseCalFormulaEntity();
		BaseCalHelper.assembleCalFormulaVO(formula, entity, new BaseCalParam());

		Map<String, CalItemVO> items = entity.getUniqueCodeCalItemMap();
		// The key set is compared exactly, so an extra item, such as one for the unknown field,
		// fails the test.
		assertEquals(new HashSet<>(Arrays.asList("II_" + ii, "FI_" + fi, "IB_t5_file.salary", "BP_res")), items.keySet());
		assertItem(items.get("II_" + ii), "Base", DataTypeEnum.MONEY);
		assertItem(items.get("FI_" + fi), "Fetched", DataTypeEnum.NUM);
		assertItem(items.get("IB_t5_file.salary"), "t5_file.salary", DataTypeEnum.NUM);
		assertItem(items.get("BP_res"), "Result", DataTypeEnum.MONEY);
		assertEquals(24, items.get("BP_res").getDataLength());
		assertEquals("a+b", entity.getCalFormula().getExecuteCode());
		assertEquals(new HashSet<>(Arrays.asList(f1, f2)),
				entity.getFunctionVOList().stream().map(FunctionVO::getId).collect(Collectors.toSet()));
		assertEquals(2, entity.getFunctionVOList().size());
		assertTrue(entity.getFunctionVOList().stream().anyMatch(vo -> vo.getImportCodes().contains("imp1")));

		// With an empty expression and no functions, assembly must leave the formula null and the
		// function list empty.
		formula.set("executeexp", "");
		formula.set("dependentfunc", null);
		BaseCalFormulaEntity noExp = new BaseCalFormulaEntity();
		BaseCalHelper.assembleCalFormulaVO(formula, noExp, new BaseCalParam());
		assertNull(noExp.getCalFormula());
		assertTrue(noExp.getFunctionVOList().isEmpty());
	}

	private static void assertItem(CalItemVO item, String name, DataTypeEnum dataType) {
		assertEquals(Arrays.asList(name, dataType), Arrays.asList(item.getName(), item.getDataType()));
	}

	/**
	 * Saves a named row of the entity, leaving datatype null when none is passed, and returns the
	 * generated id.
	 */
	private static long save(String entity, String name, Long datatype) {
		HRBaseServiceHelper helper = HRBaseServiceHelper.create(entity);
		DynamicObject row = helper.generateEmptyDynamicObject();
		row.set("name", name);
		row.set("datatype", datatype);
		return helper.saveOne(row).getLong("id");
	}
}
