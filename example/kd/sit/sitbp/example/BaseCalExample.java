/*
 * Walks the library's calls in order from one main method. It sets the current user and org on the
 * request context and saves three insurance files. It passes those files to the calculation mutex,
 * then opens a base calculation record for one payer, updates it twice and reads it back. Last, it
 * runs the lock step on a new tax data row and reads back that row's lock status.
 */
package kd.sit.sitbp.example;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.business.basecal.BaseCalHelper;
import kd.sit.sitbp.business.basecal.BaseCalMutexUtils;
import kd.sit.sitbp.business.enums.TaxTaskGuideOpEnum;
import kd.sit.sitbp.common.entity.TaxTaskEntity;

/**
 * Short example: does the host's part (user, org, rows in the stand-in store), then calls the
 * library and prints what comes back.
 */
public class BaseCalExample {

	public static void main(String[] args) {
		// Both ids go on the request context before any library call below runs.
		RequestContext.get().setCurrUserId(1001L);
		RequestContext.get().setOrgId(100000L);

		// two insurance files of person 501 and one of person 502
		HRBaseServiceHelper fileHelper = new HRBaseServiceHelper("hcsi_sinsurfile");
		List<DynamicObject> files = Arrays.asList(file(fileHelper, 501L), file(fileHelper, 501L), file(fileHelper, 502L));
		Map<Long, String> errors = new HashMap<>();
		// errors is handed in empty and mutable so the call can add messages to it; the returned
		// persons and the map are then printed as they stand.
		Collection<Long> locked = BaseCalMutexUtils.addCalMutexData(files, errors, "cal", 0L);
		System.out.println("locked persons: " + locked);
		System.out.println("messages by file: " + errors);

		// Payer 1 gets the first file, of person 501, and the third, the only file of person 502.
		Map<Long, List<Long>> payerFiles = Collections.singletonMap(1L, Arrays.asList(
				files.get(0).getLong("id"), files.get(2).getLong("id")));
		long recordId = BaseCalHelper.createBaseCalRecord(payerFiles, new Date(), "1");
		// The two updates pass (1, 0) and then (0, 1); the record read back is printed with its
		// total, success, fail and elapsed values.
		BaseCalHelper.updateCalRecord(recordId, 1, 0);
		BaseCalHelper.updateCalRecord(recordId, 0, 1);
		DynamicObject record = BaseCalHelper.queryRecord(recordId);
		System.out.println("record " + record.getString("number") + ": total " + record.getInt("total")
				+ ", success " + record.getInt("success") + ", fail " + record.getInt("fail")
				+ ", elapsed " + record.getString("time"));

		HRBaseServiceHelper taxHelper = new HRBaseServiceHelper("sitit_taxdata");
		DynamicObject taxData = taxHelper.generateEmptyDynamicObject();
		TaxTaskGuideOpEnum.initStatus(taxData);
		DynamicObject opRecord = new HRBaseServiceHelper("sitit_taxoprecord").generateEmptyDynamicObject();
		// The operation is looked up by the name "lock" and given the new row, no source rows, an
		// empty operation record and an empty task.
		TaxTaskGuideOpEnum.of("lock").handle(taxData, Collections.emptyList(), opRecord, new TaxTaskEntity());
		taxHelper.saveOne(taxData);
		System.out.println("tax data lockstatus: " + taxHelper.queryOne(taxData.getLong("id")).getString("lockstatus"));
	}

	/**
	 * Each call saves a new empty file with only the person index id set and returns the object
	 * saveOne gives back.
	 */
	private static DynamicObject file(HRBaseServiceHelper helper, long personIndexId) {
		DynamicObject file = helper.generateEmptyDynamicObject();
		file.set("personindexid", personIndexId);
		return helper.saveOne(file);
	}
}
