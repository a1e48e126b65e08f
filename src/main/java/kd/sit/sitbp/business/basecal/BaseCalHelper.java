/*
 * Static helpers for rule-based base calculation of social insurance files. One group works out,
 * for a given date, which base-calculation rule version each welfare payer uses and which
 * insurance standard and insurance types apply to each file; all of them filter by a bsed..bsled
 * range that contains the date. Another group tracks a run in a hcsi_basecalrecord row.
 * createBaseCalRecord sets the expected total and the start time, and updateCalRecord adds success
 * and fail counts under a distributed lock, then stamps the end time and duration once those
 * counts reach the total. assembleCalFormulaVO turns a formula row into calculation items, formula
 * text and function definitions on a BaseCalFormulaEntity.
 */
package kd.sit.sitbp.business.basecal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dlock.DLock;
import kd.bos.log.api.AppLogInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.log.LogServiceHelper;
import kd.hr.hbp.business.service.formula.cal.vo.CalItemVO;
import kd.hr.hbp.business.service.formula.cal.vo.FormulaVO;
import kd.hr.hbp.business.service.formula.cal.vo.FunctionVO;
import kd.hr.hbp.business.service.formula.enums.DataTypeEnum;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalFormulaEntity;
import kd.sdk.sit.hcsi.common.entity.basecal.BaseCalParam;
import kd.sdk.sit.sitbp.entity.Pair;
import kd.sdk.sit.sitbp.service.spi.SInsurCalItemUniCodeResolver;
import kd.sit.sitbp.business.coderule.CodeRuleHelper;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbp.common.util.SITStringUtils;
import kd.sit.sitbp.common.util.datatype.BaseDataConverter;

public class BaseCalHelper {

	private static final Log log = LogFactory.getLog(BaseCalHelper.class);

	/**
	 * Returns a map from welfare payer id to the id of the base-calculation rule version in effect
	 * on bsed. Payers whose rule id is 0 are left out, and so are payers with no version whose
	 * bsed..bsled range contains the date.
	 */
	public static Map<Long, Long> getWelfarepayerRulevRelByBsed(Collection<Long> welfarepayerIds,Date bsed){
		HRBaseServiceHelper welfarepayerHelper = new HRBaseServiceHelper("sitbs_welfarepayer");
		DynamicObjectCollection welfarepayerColl = welfarepayerHelper.queryOriginalCollection(
				"id,basecalrule.id",
				new QFilter("id", QCP.in, welfarepayerIds).toArray());
		//所有依据规则的福利缴费人
		Map<Long, Long> welfarepayerRuleMap = welfarepayerColl.stream()
				.filter(row -> row.getLong("basecalrule.id") != 0L)
				.collect(Collectors.toMap(
						row -> row.getLong("id"),
						row -> row.getLong("basecalrule.id"),
						(o, o2) -> o));
		HRBaseServiceHelper basecalruleHelper = new HRBaseServiceHelper("sitbs_basecalrule");
		QFilter qFilter = new QFilter("boid", QCP.in, welfarepayerRuleMap.values());
		BaseDataHisHelper.addHisVerFilter(qFilter);
		// Both bounds are inclusive, so a version that ends exactly on bsed still matches.
		qFilter.and("bsed", QCP.less_than_or_equals,bsed);
		qFilter.and("bsled", QCP.large_than_or_equals,bsed);
		qFilter.and("datastatus", QCP.in, Arrays.asList("1", "2", "0"));

		DynamicObjectCollection calrulevs = basecalruleHelper.queryOriginalCollection("id,boid,bsed,bsled",
				qFilter.toArray());

		// Keyed by rule boid; if several versions of one rule match, the merge function keeps the
		// existing value, so the first row returned wins.
		Map<Long, Long> ruleVersionMap = calrulevs.stream()
				.collect(Collectors.toMap(row -> row.getLong("boid"), row -> row.getLong("id"),
						(o, o2) -> o));

		//福利缴费人和对应的基数计算规则版本
		Map<Long, Long> welfarepayerRulevMap = new HashMap<>(welfarepayerRuleMap.size());
		for (Map.Entry<Long, Long> entry : welfarepayerRuleMap.entrySet()) {
			Long welfarepayerId = entry.getKey();
			Long ruleId =entry.getValue();
			Long rulevid = ruleVersionMap.get(ruleId);
			if (rulevid != null) {
				welfarepayerRulevMap.put(welfarepayerId, rulevid);
			}
		}
		return welfarepayerRulevMap;
	}

	/**
	 * Creates and saves one run record and returns its id as read after saving. The total is the
	 * number of file ids across all payers: {p1:[f1,f2], p2:[f3]} gives 3, a null map gives 1 and
	 * an empty map gives 0.
	 */
	public static long createBaseCalRecord(Map<Long, List<Long>> welfarepayerFileMap, Date bsed, String caltype) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalrecord");

		DynamicObject record = helper.generateEmptyDynamicObject();
		int total = 1;
		if (welfarepayerFileMap != null) {
			total = welfarepayerFileMap.values().stream().mapToInt(List::size).sum();
		}
		String number = null;
		// A failure to get a code-rule number is only logged, so the record is still saved with a
		// null number.
		try {
			number = CodeRuleHelper.getNumber(record, String.valueOf(RequestContext.get().getOrgId()));
		} catch (Exception e) {
			log.error("createBaseCalRecord",e);
		}
		record.set("number", number);
		record.set("total", total);
		record.set("caltype", caltype);
		record.set("bsed", bsed);
		record.set("starttime", new Date());
		helper.saveOne(record);
		return record.getLong("id");
	}

	public static DynamicObject queryRecord(Long recordId) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalrecord");
		return helper.queryOne(recordId);
	}

	/**
	 * Concurrent callers for the same record take turns on a distributed lock keyed by the record
	 * id, so the read-add-save sequence does not lose counts.
	 */
	public static void updateCalRecord(Long recordId, int success, int fail) {
		String lockKey = "_updateBaseCalRecordCount_" + recordId;
		DLock lock = DLock.create(lockKey);
		try {
			// Waits up to 120000 ms (two minutes); if the lock is not obtained, the counts are
			// left unchanged and the method just returns.
			if (lock.tryLock(120000L)) {
				HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_basecalrecord");
				DynamicObject record = helper.queryOne(recordId);
				int dbSuccess = record.getInt("success");
				int dbFail = record.getInt("fail");
				int total = record.getInt("total");
				int newSuccess = (dbSuccess + success);
				int newFail = fail + dbFail;
				record.set("success", newSuccess);
				record.set("fail", newFail);
				// Completion is detected when the combined counts reach total. For example, total
				// 10 with stored counts 6/2 and a call of 1/1 gives 7+3=10, so endtime and the
				// duration text are set. Any later call also sets them again.
				if ((newSuccess + newFail) >= total) {
					Date enddate = new Date();
					Date starttime = record.getDate("starttime");
					record.set("endtime", enddate);
					record.set("time", BaseCalHelper.getTimeStr(starttime, enddate));
				}
				helper.saveOne(record);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * Writes one application log entry against the social insurance file object saying that base
	 * calculation by rule has finished; it carries no run details.
	 */
	public static void addCalLog() {
		AppLogInfo log = new AppLogInfo();
		log.setBizAppID("2AXKDRPJUQ77");
		log.setBizObjID("hcsi_sinsurfile");
		log.setOpName(
				ResManager.loadKDString("按规则计算基数", "BaseCalHelper_4", "sit-sitbp-business"));
		log.setOpDescription(
				ResManager.loadKDString("计算完成", "BaseCalHelper_5", "sit-sitbp-business"));
		LogServiceHelper.addLog(log);
	}


	public static void assembleCalFormulaVO(DynamicObject formulaDynamicObj,
                                            BaseCalFormulaEntity formulaEntity, BaseCalParam param) {
		// The dependency map groups item codes by the key returned from
		// SInsurCalItemUniCodeResolver.bizCode, one set per key.
		Map<String,Set<String>> dependMap = formulaEntity.computeDependentMapIfAbsent(8);
		addDependencyItem(dependMap, formulaDynamicObj,
				"dependentcalitem",
				"dependentcalitemforfunc",
				"resultitemuniquecode",
				"dependentcalitemfordg");
		Map<String, CalItemVO> uniqueCodeCalItemMap = new HashMap<>();
		formulaEntity.setUniqueCodeCalItemMap(uniqueCodeCalItemMap);
		// Each key selects a resolver that adds CalItemVOs for its codes to uniqueCodeCalItemMap;
		// keys with no resolver contribute nothing.
		for (Map.Entry<String, Set<String>> entry : dependMap.entrySet()) {
			SInsurCalItemUniCodeResolver resolver = SInsurCalItemUniCodeResolver.getResolverBy(entry.getKey());
			if (resolver != null) {
				resolver.genCalItemVO(formulaDynamicObj, entry.getValue(), uniqueCodeCalItemMap,param);
			}
		}
		CalItemVO resultItem = new CalItemVO();
		resultItem.setName(formulaDynamicObj.getString("resultitem.name"));
		resultItem.setUniqueCode(formulaDynamicObj.getString("resultitemuniquecode"));
		resultItem.setRoundingMode(RoundingMode.HALF_UP);
		int dataLength = formulaDynamicObj
				.getInt("resultitemdatalength");
		// A stored length of 0 is replaced by 24.
		resultItem.setDataLength(dataLength == 0 ? 24 : dataLength);
		resultItem.setDataType(DataTypeEnum.getDataType(formulaDynamicObj.getString("resultitemdatatype")));
		resultItem.setScale(formulaDynamicObj.getInt("resultitemscale"));
		// This put runs after the resolvers, so the result item replaces any entry they created
		// under the same unique code.
		uniqueCodeCalItemMap.put(formulaDynamicObj.getString("resultitemuniquecode"),resultItem);
		//公式文本
		String executeExp = formulaDynamicObj
				.getString("executeexp");
		// The raw expression is stored even when empty, but a FormulaVO is set only when the
		// expression has text.
		formulaEntity.setExecuteExp(executeExp);
		if (HRStringUtils.isNotEmpty(executeExp)) {
			String formulaName = formulaDynamicObj
					.getString("name");
			FormulaVO formulaVO = new FormulaVO();
			formulaVO.setName(formulaName);
			formulaVO.setExecuteCode(executeExp);
			formulaEntity.setCalFormula(formulaVO);
		}

		String dependentFunc = formulaDynamicObj
				.getString("dependentfunc");
		List<FunctionVO> functionVOList = new ArrayList<>(10);
		BaseCalHelper.getFunctionVos(dependentFunc, functionVOList);
		formulaEntity.setFunctionVOList(functionVOList);
	}

	/**
	 * Splits each named property into comma-separated unique codes, skipping empty properties and
	 * empty codes. The second part of each bizCode pair is added to the set under its first part,
	 * so duplicates collapse.
	 */
	private static void addDependencyItem(Map<String,Set<String>> dependMap,DynamicObject formulaDynamicObj,String... propNames){
		for (String propName : propNames) {
			String dependencyValue = formulaDynamicObj.getString(propName);
			if (StringUtils.isEmpty(dependencyValue))
				continue;
			String[] calItemList = HRStringUtils.split(dependencyValue, ",");
			for (String uniCode : calItemList) {
				if (SITStringUtils.isNotEmpty(uniCode)) {
					Pair<String, String> bizCode = SInsurCalItemUniCodeResolver.bizCode(uniCode);
					Set<String> codeSet = dependMap.computeIfAbsent(bizCode.getKey(),key -> new HashSet<>(16));
					codeSet.add(bizCode.getValue());
				}
			}
		}
	}

	/**
	 * Appends one FunctionVO for each hrcs_function row whose id is among the comma-separated ids
	 * in dependentFunc. The set removes duplicate ids, and a null or empty string makes no query.
	 */
	private static void getFunctionVos(String dependentFunc, List<FunctionVO> functionVOList) {
		Set<String> functionUniqueCodes = new HashSet<>(16);
		if (HRStringUtils.isNotEmpty(dependentFunc)) {
			functionUniqueCodes.addAll(Arrays.asList(dependentFunc.split(",")));
		}
		if (!CollectionUtils.isEmpty(functionUniqueCodes)) {
			HRBaseServiceHelper funcHelper = new HRBaseServiceHelper("hrcs_function");
			QFilter uniqueCodeFilter = new QFilter("id", QCP.in,
					functionUniqueCodes.stream().map(code -> BaseDataConverter.convert(code, Long.class)).toArray(Long[]::new));
			DynamicObject[] funcArray = funcHelper.query("id,name,funcexp,importentry.importcode",
					new QFilter[] { uniqueCodeFilter });
			for (DynamicObject func : funcArray) {
				functionVOList.add(FunctionVO.getFunctionVO(func));
			}
		}
	}

	/**
	 * Maps each social insurance file to the insurance standard linked on bsed. Only link rows
	 * with iscurrentversion false whose bsed..bsled range contains the date are used; if several
	 * rows match one file, the last one read wins.
	 */
	public static Map<Long,Long> getSinsurFileAndRefStd(Collection<Long> fileBoIds, Date bsed) {
		QFilter refFilter = new QFilter("sinsurfile", QCP.in,fileBoIds);
		refFilter.and("bsed", QCP.less_than_or_equals, bsed);
		refFilter.and("bsled", QCP.large_than_or_equals, bsed);
		refFilter.and("iscurrentversion", QCP.equals, Boolean.FALSE);
		refFilter.and("datastatus", QCP.in, Arrays.asList("1", "2", "0"));
		HRBaseServiceHelper helper = new HRBaseServiceHelper("hcsi_sinsurfilestd");
		DynamicObjectCollection fileAndRefStdDys = helper.queryOriginalCollection("sinsurfile.id,sinsurstd.id",
				new QFilter[] { refFilter });
		Map<Long,Long> fileAndRefStdMap = new HashMap<>(fileAndRefStdDys.size());
		for (DynamicObject fileAndRefStdDy : fileAndRefStdDys) {
			fileAndRefStdMap.put(fileAndRefStdDy.getLong("sinsurfile.id"),fileAndRefStdDy.getLong("sinsurstd.id"));
		}
		return fileAndRefStdMap;
	}

	/**
	 * Maps each standard boid to the set of insurance type ids from the stdentryentity rows of its
	 * versions effective on bsed; when several versions match, their types are merged into one
	 * set.
	 */
	public static Map<Long,Set<Long>> getInsuranceStandardInsuranceType(Collection<Long> stdIds, Date bsed) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstd");
		QFilter qFilter = new QFilter("boid",QCP.in,stdIds);
		qFilter.and("bsed", QCP.less_than_or_equals, bsed);
		qFilter.and("bsled", QCP.large_than_or_equals, bsed);
		qFilter.and("iscurrentversion", QCP.equals, Boolean.FALSE);
		qFilter.and("datastatus", QCP.in, Arrays.asList("1", "2", "0"));
		DynamicObject[] insuranceStandardVDys = helper.query(
				"id,boid,insurtype.id,insuritem.id,insuritem.name,roundtype", qFilter.toArray());
		Map<Long,Set<Long>> stdInsurtypeMap = new HashMap<>();
		for (DynamicObject sinsurStd : insuranceStandardVDys) {
			Set<Long> insurtypes = stdInsurtypeMap.computeIfAbsent(sinsurStd.getLong("boid"), key -> new HashSet<>(16));
			for (DynamicObject stdEntity : sinsurStd.getDynamicObjectCollection("stdentryentity")) {
				insurtypes.add(stdEntity.getLong("insurtype.id"));
			}
		}
		return stdInsurtypeMap;
	}

	/**
	 * Formats the span from start to end as localized days, hours, minutes and seconds; a null
	 * date, or an end before the start, gives an empty string.
	 */
	public static String getTimeStr(Date calStartTime, Date calEndTime) {
		if (calStartTime == null || calEndTime == null) {
			return "";
		}
		final long diff = calEndTime.getTime() - calStartTime.getTime();
		if (diff < 0) {
			return "";
		}
		final long day = diff / (1000 * 60 * 60 * 24);
		final long hour = (diff / (1000 * 60 * 60)) - (day * 24);
		final long min = ((diff / (60 * 1000)) - (day * 24 * 60)) - (hour * 60);
		// Seconds hold the leftover milliseconds, rounded up to one decimal. For example, 90061500
		// ms gives 1 day, 1 hour, 1 minute and 1500 ms, shown as 1.5 seconds, while 1501 ms would
		// show as 1.6.
		final String sd = new BigDecimal(diff - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000)
				- (min * 60 * 1000)).divide(BigDecimal.valueOf(1000),1, RoundingMode.UP).toPlainString();
		StringBuilder sb = new StringBuilder();
		if (day != 0) {
			sb.append(day).append(ResManager.loadKDString("天","BaseCalHelper_0", "sit-sitbp-business"));
		}
		if (hour > 0) {
			sb.append(hour).append(ResManager.loadKDString("小时","BaseCalHelper_1", "sit-sitbp-business"));
		}
		if (min > 0) {
			sb.append(min).append(ResManager.loadKDString("分钟","BaseCalHelper_2", "sit-sitbp-business"));
		}
		// Seconds are always appended, so a zero span yields 0.0 followed by the seconds unit.
		sb.append(sd).append(ResManager.loadKDString("秒","BaseCalHelper_3", "sit-sitbp-business"));
		return sb.toString();
	}

}
