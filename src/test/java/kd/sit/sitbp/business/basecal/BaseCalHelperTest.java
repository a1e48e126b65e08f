/*
 * Exercises BaseCalHelper's date-effective lookups, its calculation-record bookkeeping, the
 * elapsed-time text and the calculation log. The lookup tests save history versions whose windows
 * sit around BSED, so the expected answer is whichever version's window covers BSED. The record
 * test creates a record, bumps its counters from four threads at once, and then completes it.
 */
package kd.sit.sitbp.business.basecal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.log.api.AppLogInfo;
import kd.bos.servicehelper.log.LogServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class BaseCalHelperTest {

	private static final long DAY = 24L * 3600L * 1000L;

	private static final Date BSED = new Date(1780000000000L);

	/**
	 * Saves a history version row effective from start to end days around BSED.
	 */
	private static DynamicObject version(String entity, int startDay, int endDay, Object... values) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
		DynamicObject row = helper.generateEmptyDynamicObject();
		// Both ends are day offsets from BSED, so a window from -10 to 0 ends exactly on BSED and
		// is still expected to cover it.
		row.set("bsed", new Date(BSED.getTime() + startDay * DAY));
		row.set("bsled", new Date(BSED.getTime() + endDay * DAY));
		row.set("iscurrentversion", Boolean.FALSE);
		row.set("datastatus", "1");
		// values alternate between field name and value, so they must come in pairs.
		for (int i = 0; i < values.length; i += 2) {
			row.set((String) values[i], values[i + 1]);
		}
		return helper.saveOne(row);
	}

	private static long payer(Long ruleBoId) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_welfarepayer");
		DynamicObject payer = helper.generateEmptyDynamicObject();
		payer.set("basecalrule", ruleBoId);
		return helper.saveOne(payer).getLong("id");
	}

	@Test
	void payerGetsTheRuleVersionEffectiveOnTheDate() {
		// Rule 8101 has one version ending on BSED and one starting the day after; only the first
		// may be picked.
		long effective = version("sitbs_basecalrule", -10, 0, "boid", 8101L).getLong("id");
		version("sitbs_basecalrule", 1, 30, "boid", 8101L);
		// Rule 8102 only has a version starting after BSED, so its payer gets no entry, and
		// neither does the payer without a rule.
		version("sitbs_basecalrule", 1, 30, "boid", 8102L);
		long withRule = payer(8101L);
		long uncovered = payer(8102L);
		long withoutRule = payer(null);

		Map<Long, Long> result = BaseCalHelper.getWelfarepayerRulevRelByBsed(Arrays.asList(withRule, uncovered, withoutRule), BSED);

		assertEquals(Collections.singletonMap(withRule, effective), result);
	}

	@Test
	void recordCountsUpToCompletion() throws Exception {
		Map<Long, List<Long>> files = new HashMap<>();
		files.put(1L, Arrays.asList(11L, 12L, 13L));
		files.put(2L, Arrays.asList(21L, 22L, 23L, 24L, 25L, 26L, 27L));
		// The total is the count of file ids across all persons, 3 + 7 = 10, while a null map
		// still gives a total of 1.
		long recordId = BaseCalHelper.createBaseCalRecord(files, BSED, "1");
		DynamicObject record = BaseCalHelper.queryRecord(recordId);
		assertTrue(record.getString("number").startsWith("hcsi_basecalrecord-"));
		assertEquals(10, record.getInt("total"));
		assertEquals(BSED, record.getDate("bsed"));
		assertNotNull(record.getDate("starttime"));
		assertEquals(1, BaseCalHelper.queryRecord(BaseCalHelper.createBaseCalRecord(null, BSED, "1")).getInt("total"));

		// concurrent batches add up under the per-record lock
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> batches = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			// Each call adds one success and one failure; four concurrent calls must give 4 and 4,
			// which holds only if the updates do not overwrite each other.
			batches.add(pool.submit(() -> BaseCalHelper.updateCalRecord(recordId, 1, 1)));
		}
		for (Future<?> batch : batches) {
			batch.get();
		}
		pool.shutdown();
		record = BaseCalHelper.queryRecord(recordId);
		assertEquals(4, record.getInt("success"));
		assertEquals(4, record.getInt("fail"));
		// 8 counted out of 10, so the record is not finished and has no end time yet.
		assertNull(record.getDate("endtime"));

		// Two more successes bring the count to 10, which equals the total, so the end time and
		// the elapsed text get set.
		BaseCalHelper.updateCalRecord(recordId, 2, 0);
		record = BaseCalHelper.queryRecord(recordId);
		assertNotNull(record.getDate("endtime"));
		assertTrue(record.getString("time").endsWith("秒"));
	}

	@Test
	void elapsedTimeText() {
		Date start = new Date(0L);
		// 90061500 ms is 1 day (86400000), 1 hour (3600000), 1 minute (60000) and 1500 ms, written
		// as 1.5 seconds; 1501 ms gives 1.6, so seconds round up to one decimal place.
		assertEquals("1天1小时1分钟1.5秒", BaseCalHelper.getTimeStr(start, new Date(90061500L)));
		assertEquals("1.6秒", BaseCalHelper.getTimeStr(start, new Date(1501L)));
		// A null start, or a start after the end, gives empty text.
		assertEquals("", BaseCalHelper.getTimeStr(null, start));
		assertEquals("", BaseCalHelper.getTimeStr(new Date(1L), start));
	}

	@Test
	void calLogIsAdded() {
		BaseCalHelper.addCalLog();
		List<AppLogInfo> logs = LogServiceHelper.getLogs();
		AppLogInfo log = logs.get(logs.size() - 1);
		assertEquals(Arrays.asList("2AXKDRPJUQ77", "hcsi_sinsurfile", "按规则计算基数", "计算完成"),
				Arrays.asList(log.getBizAppID(), log.getBizObjID(), log.getOpName(), log.getOpDescription()));
	}

	@Test
	void fileStandardAndInsuranceTypesOnTheDate() {
		// File 8201's window covers BSED, while 8202's starts six days later, so only 8201 maps to
		// its standard.
		version("hcsi_sinsurfilestd", -5, 5, "sinsurfile", 8201L, "sinsurstd", 8301L);
		version("hcsi_sinsurfilestd", 6, 9, "sinsurfile", 8202L, "sinsurstd", 8302L);
		assertEquals(Collections.singletonMap(8201L, 8301L),
				BaseCalHelper.getSinsurFileAndRefStd(Arrays.asList(8201L, 8202L), BSED));

		DynamicObject std = new HRBaseServiceHelper("sitbs_sinsurstd").generateEmptyDynamicObject();
		std.getDynamicObjectCollection("stdentryentity").addNew().set("insurtype", 8401L);
		std.getDynamicObjectCollection("stdentryentity").addNew().set("insurtype", 8402L);
		// Both standard versions share the same two insurance-type rows; only 8301's window covers
		// BSED, so only it appears, mapped to both types.
		version("sitbs_sinsurstd", -5, 5, "boid", 8301L, "stdentryentity", std.getDynamicObjectCollection("stdentryentity"));
		version("sitbs_sinsurstd", 6, 9, "boid", 8302L, "stdentryentity", std.getDynamicObjectCollection("stdentryentity"));
		assertEquals(Collections.singletonMap(8301L, new HashSet<>(Arrays.asList(8401L, 8402L))),
				BaseCalHelper.getInsuranceStandardInsuranceType(Arrays.asList(8301L, 8302L), BSED));
	}
}
