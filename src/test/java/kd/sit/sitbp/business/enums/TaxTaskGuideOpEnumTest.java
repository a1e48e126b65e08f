/*
 * Checks the tax-task guide operation enum against sitit_taxdata rows. Each operation sets a
 * status field and links the sitit_taxtaskrecord passed in, and the record's result mirrors that
 * status. The tests also cover rebuilding statuses from linked records and rewriting query filters
 * on a status field into filters on its record's result. Rows and records are saved first so they
 * carry the ids that links and queries use.
 */
package kd.sit.sitbp.business.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.entity.TaxTaskEntity;
import kd.sit.sitbp.common.util.BatchResult;

/**
 * Tax-task guide operations and status filter conversion.
 */
class TaxTaskGuideOpEnumTest {

	private static final HRBaseServiceHelper TAX_DATA = new HRBaseServiceHelper("sitit_taxdata");

	private static final HRBaseServiceHelper RECORD = new HRBaseServiceHelper("sitit_taxtaskrecord");

	/**
	 * The eight status fields that initStatus is expected to reset to "0" on a fresh row; the
	 * names are used as the enum spells them.
	 */
	private static final String[] STATUSES = {"refertstatus", "exportstatus", "lockstatus", "importstatus",
			"feedbackstatus", "reportstatus", "endstatus", "confirmstatus"};

	/**
	 * Saved so the row has an id that the final query can filter on.
	 */
	private static DynamicObject savedTaxData() {
		DynamicObject data = TAX_DATA.generateEmptyDynamicObject();
		data.set("name", "taxdata");
		return TAX_DATA.saveOne(data);
	}

	private static DynamicObject savedRecord() {
		return RECORD.saveOne(RECORD.generateEmptyDynamicObject());
	}

	@Test
	void lockAndRollbackMoveStatusAndRecord() {
		DynamicObject data = savedTaxData();
		DynamicObject record = savedRecord();
		// of looks the operation up by its key; lock sets lockstatus to "1" and points
		// lockoprecord at the record, whose result also becomes "1".
		TaxTaskGuideOpEnum.of("lock").handle(data, Collections.emptyList(), record, new TaxTaskEntity());
		assertEquals("1", data.getString("lockstatus"));
		assertEquals("1", data.getString("lockoprecord.result"));
		assertEquals(record.getLong("id"), data.getLong("lockoprecord.id"));

		// Rollback replaces the link with the new record, and the status and result drop to "0";
		// null source data is accepted.
		TaxTaskGuideOpEnum.of("rollbacklock").handle(data, null, savedRecord(), new TaxTaskEntity());
		assertEquals("0", data.getString("lockstatus"));
		assertEquals("0", data.getString("lockoprecord.result"));
	}

	@Test
	void handleBatchHandlesEveryRow() {
		List<DynamicObject> rows = Arrays.asList(savedTaxData(), savedTaxData());
		Map<Long, List<DynamicObject>> srcDataMap = new HashMap<>();
		// Only the first row has source data, yet both rows are expected to be handled, so declare
		// does not depend on the map.
		srcDataMap.put(rows.get(0).getLong("id"), new ArrayList<>());
		BatchResult<DynamicObject> batch = new BatchResult<>(rows);
		List<DynamicObject> handled = TaxTaskGuideOpEnum.DECLARE.handleBatch(batch, srcDataMap, savedRecord(), new TaxTaskEntity());
		// The handled list equals the input rows, in the same order.
		assertEquals(rows, handled);
		for (DynamicObject row : handled) {
			assertEquals("1", row.getString("reportstatus"));
			assertEquals("1", row.getString("reportoprecord.result"));
		}
		// REFRESH handles no rows and returns an empty list.
		assertTrue(TaxTaskGuideOpEnum.REFRESH.handleBatch(batch, srcDataMap, savedRecord(), new TaxTaskEntity()).isEmpty());
	}

	@Test
	void initStatusSetsStatusesAndBizStatus() {
		DynamicObject data = savedTaxData();
		// On a row with no linked records, all eight statuses become "0" and bizstatus gets the
		// first code of TaxDataBizStatusEnum.
		TaxTaskGuideOpEnum.initStatus(data);
		for (String status : STATUSES) {
			assertEquals("0", data.getString(status), status);
		}
		assertEquals(TaxDataBizStatusEnum.values()[0].getCode(), data.getString("bizstatus"));

		TaxTaskGuideOpEnum.REFER_ALL_SRC_DATA.handle(data, null, savedRecord(), null);
		TaxTaskGuideOpEnum.LOCK.handle(data, null, savedRecord(), null);
		// Once refer and lock records are linked, initStatus keeps refertstatus at "1", resets
		// exportstatus to "0" and sets bizstatus to LOCK, so statuses follow the linked records.
		TaxTaskGuideOpEnum.initStatus(data);
		assertEquals("1", data.getString("refertstatus"));
		assertEquals("0", data.getString("exportstatus"));
		assertEquals(TaxDataBizStatusEnum.LOCK.getCode(), data.getString("bizstatus"));
	}

	@Test
	void lookupAndTexts() {
		// An unknown key gives null; isYes is true for lock, and false for its rollback and for
		// null.
		assertNull(TaxTaskGuideOpEnum.of("nope"));
		assertTrue(TaxTaskGuideOpEnum.isYes("lock"));
		assertFalse(TaxTaskGuideOpEnum.isYes("rollbacklock"));
		assertFalse(TaxTaskGuideOpEnum.isYes(null));
		assertEquals("锁定", TaxTaskGuideOpEnum.LOCK.loadKDString());
		assertEquals("将会把人员在2026-01的所有个税数据标记为未锁定，确认继续？",
				TaxTaskGuideOpEnum.ROLLBACK_LOCK_BY_PERSON.confirmMsgI18n("2026-01"));
		// Without an argument, the confirm message keeps the {0} placeholder unfilled.
		assertTrue(TaxTaskGuideOpEnum.ROLLBACK_LOCK_BY_PERSON.confirmMsgI18n().contains("{0}"));
		assertEquals("锁定成功", TaxTaskGuideOpEnum.LOCK.resultLoadKDString("SUCCESS"));
		assertEquals("撤销锁定成功", TaxTaskGuideOpEnum.ROLLBACK_LOCK_BY_TASK.resultLoadKDString("SUCCESS"));
		// A pattern argument is formatted with MessageFormat-style {0} slots, so ("失败: {0}", 3)
		// gives "失败: 3".
		assertEquals("失败: 3", TaxTaskGuideOpEnum.LOCK.resultLoadKDString("失败: {0}", 3));
		assertEquals("SUCCESS 1", TaxTaskGuideOpEnum.SAD_PREPARED.resultLoadKDString("SUCCESS {0}", 1));
	}

	@Test
	void convertFilterAndFilters() {
		QFilter lock = new QFilter("lockstatus", "=", "1");
		// lockstatus = "1" becomes lockoprecord.result = "1", keeping the operator and value; a
		// filter on any other field comes back as the same instance.
		QFilter converted = TaxTaskGuideOpEnum.convertFilter(lock);
		assertEquals("lockoprecord.result", converted.getProperty());
		assertEquals("=", converted.getCP());
		assertEquals("1", converted.getValue());
		QFilter other = new QFilter("name", "=", "x");
		assertSame(other, TaxTaskGuideOpEnum.convertFilter(other));

		// Trace: [lock, null, name, endstatus] becomes [name, lock', end'] in place. The null is
		// dropped, untouched filters stay in front, and the two rewritten filters are appended and
		// returned.
		List<QFilter> filters = new ArrayList<>(Arrays.asList(lock, null, other, new QFilter("endstatus", "!=", "0")));
		List<QFilter> replacements = TaxTaskGuideOpEnum.convertFilters(filters);
		assertEquals(2, replacements.size());
		assertEquals(3, filters.size());
		assertSame(other, filters.get(0));
		assertEquals(replacements, filters.subList(1, 3));
		assertEquals("endoprecord.result", filters.get(2).getProperty());

		DynamicObject data = savedTaxData();
		TaxTaskGuideOpEnum.LOCK.handle(data, null, savedRecord(), null);
		TAX_DATA.saveOne(data);
		// The record's result must be saved with the row for the rewritten filter to match it in
		// the store.
		assertEquals(1, TAX_DATA.query("id", new QFilter[]{converted, new QFilter("id", "=", data.getLong("id"))}).length);
	}

	@Test
	void convertStatusCopiesOnlyDefinedRecords() {
		// sitit_taxdatapart is a second entity used so that only a lock record is linked and
		// refertstatus holds a plain value.
		HRBaseServiceHelper partial = new HRBaseServiceHelper("sitit_taxdatapart");
		DynamicObject data = partial.generateEmptyDynamicObject();
		DynamicObject record = savedRecord();
		record.set("result", "1");
		data.set("lockoprecord", record);
		data.set("refertstatus", "keep");
		// Trace: the lock record's result "1" is copied into lockstatus, refertstatus keeps "keep"
		// because no refer record is linked, and endstatus stays null.
		TaxTaskGuideOpEnum.convertStatus(data);
		assertEquals("1", data.getString("lockstatus"));
		assertEquals("keep", data.getString("refertstatus"));
		assertNull(data.get("endstatus"));
		// A null row is expected to pass without an exception.
		TaxTaskGuideOpEnum.convertStatus(null);
	}
}
