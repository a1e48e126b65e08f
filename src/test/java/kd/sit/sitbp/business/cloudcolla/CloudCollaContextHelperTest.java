/*
 * Checks how CloudCollaContextHelper fills a row's fields from three sources: the row itself, an
 * existing row, and a flow-out row named in task-center results. A per-field type code in the
 * execute context decides the source for each field. params builds the one nested execute context
 * that every test reuses. row gives each field a prefix plus the field name, so every asserted
 * value shows which source it came from.
 */
package kd.sit.sitbp.business.cloudcolla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class CloudCollaContextHelperTest {

	/**
	 * Used both as the entity to create rows in and as the key under which field types, triggers
	 * and result entries are looked up.
	 */
	private static final String ENTITY = "hsas_collaresult";

	/**
	 * One shared helper instance serves every test, so the helper must keep no state between
	 * calls.
	 */
	private static final CloudCollaContextHelper HELPER = CloudCollaContextHelper.getInstance();

	/**
	 * Builds an hsas_collaresult row whose fields f0 to f3 hold the prefix plus the field name;
	 * row("out-", true) gives f2 = "out-f2".
	 */
	private static DynamicObject row(String value, boolean save) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper(ENTITY);
		DynamicObject row = helper.generateEmptyDynamicObject();
		for (String field : Arrays.asList("f0", "f1", "f2", "f3")) {
			row.set(field, value + field);
		}
		// Only saved rows carry an id, which entry() must read; unsaved rows serve only as targets
		// or as the existing row passed in directly.
		return save ? helper.saveOne(row) : row;
	}

	/**
	 * One task-center result item, naming a row by its id written as a string together with a
	 * change type.
	 */
	private static Map<String, Object> entry(String type, DynamicObject data) {
		Map<String, Object> entry = new HashMap<>();
		entry.put("type", type);
		entry.put("dataId", data.getString("id"));
		return entry;
	}

	/**
	 * The execute context of action 11: f0 not flowing in, f1 from this system, f2 from the
	 * flow-out row named by the task-center result.
	 */
	private static Map<String, Object> params(List<Map<String, Object>> resultEntries) {
		Map<String, Object> actContext = new HashMap<>();
		actContext.put("payRollActId", 11L);
		Map<String, String> fieldTypes = new HashMap<>();
		fieldTypes.put("f0", "0");
		fieldTypes.put("f1", "1");
		fieldTypes.put("f2", "2");
		// f3 has no type code, so every parse method is expected to leave it unchanged.
		actContext.put("ruleEngineCustomizedResult", Collections.singletonMap(ENTITY, fieldTypes));
		Map<String, Object> trigger = new HashMap<>();
		trigger.put("objectName", ENTITY);
		// The trigger's fields are exactly what parseCurrentCollaFields is expected to return for
		// this entity.
		trigger.put("fields", Arrays.asList("f1", "f2"));
		actContext.put("triggers", Collections.singletonList(trigger));
		// The result is stored as JSON text that maps the entity to its entries, nested under
		// entryEntity in a single task-center record.
		String result = com.alibaba.fastjson.JSON.toJSONString(Collections.singletonMap(ENTITY, resultEntries));
		Map<String, Object> taskCenter = Collections.singletonMap("entryEntity",
				Collections.singletonList(Collections.singletonMap("result", result)));
		Map<String, Object> context = new HashMap<>();
		context.put("collaActContext", Collections.singletonList(actContext));
		context.put("batchTaskCenterData", Collections.singletonMap("2", Collections.singletonList(taskCenter)));
		Map<String, Object> params = new HashMap<>();
		params.put("executeInfoMap", context);
		// Matches payRollActId of the single action context, so the lookups find that context.
		params.put("currentPayRollActId", 11L);
		return params;
	}

	@Test
	void customizedResultTakesFieldsFromTheirSources() {
		// The flow-out row is saved so its id can be named in the result; the existing row is
		// handed over as an object, so it is left unsaved.
		DynamicObject flowOut = row("out-", true);
		DynamicObject exist = row("exist-", false);
		Map<String, Object> params = params(Collections.singletonList(entry("CHANGE", flowOut)));

		DynamicObject all = row("cur-", false);
		// Trace: f0 has code "0" and becomes null, f1 has "1" and takes exist-f1, f2 has "2" and
		// takes out-f2, and f3 has no code and keeps cur-f3; the same object comes back.
		assertSame(all, HELPER.parseAndSetCustomizeResultOnlyAllData(all, params, exist));
		assertNull(all.get("f0"));
		assertEquals("exist-f1", all.get("f1"));
		assertEquals("out-f2", all.get("f2"));
		assertEquals("cur-f3", all.get("f3"));

		// The flow-out variant fills only code-"2" fields, so f1 keeps its own value.
		DynamicObject flowOutOnly = HELPER.parseAndSetCustomizeResultOnlyFlowOutData(row("cur-", false), params);
		assertEquals("cur-f1", flowOutOnly.get("f1"));
		assertEquals("out-f2", flowOutOnly.get("f2"));

		// The exist variant fills only code-"1" fields, so f2 keeps its own value.
		DynamicObject existOnly = HELPER.parseAndSetCustomizeResultOnlyExistData(row("cur-", false), params, exist);
		assertEquals("exist-f1", existOnly.get("f1"));
		assertEquals("cur-f2", existOnly.get("f2"));
	}

	@Test
	void flowOutRowIsChosenByTheFirstListedType() {
		DynamicObject changed = row("changed-", true);
		DynamicObject added = row("added-", true);
		// CHANGE is listed before NEW here, yet the NEW row is chosen, so the pick follows the
		// helper's own type ranking and not the order of the entries.
		Map<String, Object> params = params(Arrays.asList(entry("CHANGE", changed), entry("NEW", added)));
		assertEquals("added-f2", HELPER.parseAndSetCustomizeResultOnlyFlowOutData(row("cur-", false), params).get("f2"));

		// no entry of the five listed types: nothing flows in
		Map<String, Object> unknownOnly = params(Collections.singletonList(entry("DELETE", changed)));
		// DELETE is not one of the ranked types, so no row is chosen and f2 keeps cur-f2.
		assertEquals("cur-f2", HELPER.parseAndSetCustomizeResultOnlyFlowOutData(row("cur-", false), unknownOnly).get("f2"));
	}

	@Test
	void contextLookups() {
		// The lookups below never read rows, so an empty result list is enough.
		Map<String, Object> params = params(Collections.emptyList());
		@SuppressWarnings("unchecked")
		Map<String, Object> context = (Map<String, Object>) params.get("executeInfoMap");
		// The field-type map is found only for action id 11; any other id gives an empty map.
		assertEquals("2", HELPER.parseCustomiseResult(context, 11L, ENTITY).get("f2"));
		assertTrue(HELPER.parseCustomiseResult(context, 12L, ENTITY).isEmpty());

		Set<String> fields = HELPER.parseCurrentCollaFields(params, ENTITY);
		assertEquals(new HashSet<>(Arrays.asList("f1", "f2")), fields);
		// Adding to the returned set does not change the next result, so each call builds a new
		// set.
		fields.add("f9");
		assertEquals(2, HELPER.parseCurrentCollaFields(params, ENTITY).size());
		assertTrue(HELPER.parseCurrentCollaFields(params, "other").isEmpty());

		DynamicObject target = row("target-", false);
		// Only the named fields f1, f2 and f9 are copied, so f3 keeps the target's own value.
		HELPER.copyPropValue(row("source-", false), target, fields);
		assertEquals("source-f1", target.get("f1"));
		assertEquals("target-f3", target.get("f3"));
	}
}
