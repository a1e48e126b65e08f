/*
 * Catalogues the operations of the tax-task guide as enum constants, each binding an operation
 * code, a button key, a display text, a confirmation text, an optional result-enum class for
 * status messages and an optional handler that does the work. Callers resolve a constant with of,
 * then call handle or handleBatch, which delegate to the handler and do nothing when it is null.
 * The static helpers translate between the flat status fields of a tax record and the result
 * fields of its operation records: convertFilter and convertFilters rewrite query filters one way,
 * and convertStatus copies values back the other way. initStatus runs every handler's status
 * initialisation and then derives the record's bizstatus from the result.
 */
package kd.sit.sitbp.business.enums;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideConfirmHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideConfirmRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideEndHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideEndRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideExportHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideExportRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideFeedbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideFeedbackRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideImportHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideImportRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideLockHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideLockRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideReferHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideReferRollbackHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideReportHandler;
import kd.sit.sitbp.business.taxtaskhandler.TaxTaskGuideReportRollbackHandler;
import kd.sit.sitbp.common.api.StatusInfo;
import kd.sit.sitbp.common.api.TaxTaskGuideHandler;
import kd.sit.sitbp.common.entity.TaxTaskEntity;
import kd.sit.sitbp.common.enums.ConfirmEnum;
import kd.sit.sitbp.common.enums.DeclareResultEnum;
import kd.sit.sitbp.common.enums.EndResultEnum;
import kd.sit.sitbp.common.enums.FeedbackResultEnum;
import kd.sit.sitbp.common.enums.ImportSpecialAdditionalDeductEnum;
import kd.sit.sitbp.common.enums.LockResultEnum;
import kd.sit.sitbp.common.enums.RefResultEnum;
import kd.sit.sitbp.common.enums.RollbackConfirmEnum;
import kd.sit.sitbp.common.enums.RollbackDeclareResultEnum;
import kd.sit.sitbp.common.enums.RollbackEndResultEnum;
import kd.sit.sitbp.common.enums.RollbackExportEnum;
import kd.sit.sitbp.common.enums.RollbackFeedbackResultEnum;
import kd.sit.sitbp.common.enums.RollbackImportResultEnum;
import kd.sit.sitbp.common.enums.RollbackLockResultEnum;
import kd.sit.sitbp.common.enums.RollbackRefResultEnum;
import kd.sit.sitbp.common.enums.RollbackSpecialAdditionalDeductEnum;
import kd.sit.sitbp.common.model.SITI18NParam;
import kd.sit.sitbp.common.util.BatchResult;

/**
 * <p>
 * 个税任务向导可用操作
 * </p>
 */
public enum TaxTaskGuideOpEnum {

	//导入算薪数据
	REFER_ALL_SRC_DATA(
			"referallsrcdata",
			"",
			"btn_referallsalarydata",
			new SITI18NParam("导入算薪数据", "OpReferAllSrcData", "sit-sitbp-business"),
	        new SITI18NParam("将会把薪资数据导入到个税任务中，确认继续？", "OpReferAllSrcDataConfirm", "sit-sitbp-business"),
	        RefResultEnum.class,
	        TaxTaskGuideReferHandler.INSTANCE
	),

	//查看报表
	VIEW_CAL_REPORT(
			"viewcalreport",
			"",
			"btn_viewcalreport",
			null,
			null,
			null,
			null
	),

	//导入专项数据
	REFER_SPECIAL_SRC_DATA(
			"referspecialsrcdata",
			"",
			"btn_referspecialsalarydata",
			new SITI18NParam("导入算薪数据", "OpReferSpecialSrcData", "sit-sitbp-business"),
	        new SITI18NParam("将会把薪资数据导入到个税任务中，确认继续？", "OpReferSpecialSrcDataConfirm", "sit-sitbp-business"),
	        RefResultEnum.class,
	        TaxTaskGuideReferHandler.INSTANCE
	),

	/**
	 * This constant and ROLLBACK_REFER_SRC_DATA_BY_TASK share texts, result enum and handler, and
	 * differ only in code and button key.
	 */
	ROLLBACK_REFER_SRC_DATA_BY_PERSON(
			"rollbackrefersrcdata",
			"",
			"btn_rollbackrefersalarydatabyperson",
			new SITI18NParam("退回算薪数据", "OpRollbackReferSrcData", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据退回算薪，确认继续？", "OpRollbackReferSrcDataConfirm", "sit-sitbp-business"),
	        RollbackRefResultEnum.class,
	        TaxTaskGuideReferRollbackHandler.INSTANCE
	),

	ROLLBACK_REFER_SRC_DATA_BY_TASK(
			"rollbackrefersrcdatabytask",
			"",
			"btn_rollbackrefersalarydatabytask",
			new SITI18NParam("退回算薪数据", "OpRollbackReferSrcData", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据退回算薪，确认继续？", "OpRollbackReferSrcDataConfirm", "sit-sitbp-business"),
	        RollbackRefResultEnum.class,
	        TaxTaskGuideReferRollbackHandler.INSTANCE
	),

	EXPORT_REPORT(
			"exportreport",
			"",
			"btn_exportreport",
			new SITI18NParam("导出申报表并锁定", "OpExportReport", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据导出到个税申报表中并锁定，确认继续？", "OpExportReportConfirm", "sit-sitbp-business"),
	        RollbackRefResultEnum.class,
	        TaxTaskGuideExportHandler.INSTANCE
	),

	ROLLBACK_EXPORT_REPORT(
			"rollbackexportreport",
			"",
			"btn_rollbackexportreport",
			new SITI18NParam("撤销导出状态", "OpRollbackExportReport", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据标记为未导出申报表状态，确认继续？", "OpRollbackExportReportConfirm", "sit-sitbp-business"),
	        RollbackExportEnum.class,
	        TaxTaskGuideExportRollbackHandler.INSTANCE
	),

	/**
	 * Marks the selected tax data as locked through TaxTaskGuideLockHandler; isYes counts it as a
	 * forward operation.
	 */
	LOCK(
			"lock",
			"",
			"btn_lock",
			new SITI18NParam("锁定", "OpLock", "sit-sitbp-business"),
	        new SITI18NParam("点击确定将会把所选个税数据标记为锁定状态，是否继续？", "OpLockConfirm", "sit-sitbp-business"),
	        LockResultEnum.class,
	        TaxTaskGuideLockHandler.INSTANCE
	),

	ROLLBACK_LOCK_BY_TASK(
			"rollbacklockbytask",
			"",
			"btn_rollbacklockbytask",
			new SITI18NParam("撤销锁定", "OpRollbackLock", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据标记为未锁定状态，确认继续？", "OpRollbackLockConfirm", "sit-sitbp-business"),
	        RollbackLockResultEnum.class,
	        TaxTaskGuideLockRollbackHandler.INSTANCE
	),

	/**
	 * The confirmation text holds a {0} placeholder, so confirmMsgI18n must be given the value to
	 * show there. The code "rollbacklock" differs from the task-level variant's
	 * "rollbacklockbytask".
	 */
	ROLLBACK_LOCK_BY_PERSON(
			"rollbacklock",
			"",
			"btn_rollbacklockbyperson",
			new SITI18NParam("撤销锁定", "OpRollbackLock", "sit-sitbp-business"),
	        new SITI18NParam("将会把人员在{0}的所有个税数据标记为未锁定，确认继续？", "OpRollbackLockConfirm_1", "sit-sitbp-business"),
	        RollbackLockResultEnum.class,
	        TaxTaskGuideLockRollbackHandler.INSTANCE
	),

	IMPORT(
			"importtaxresult",
			"",
			"btn_importtaxresult",
			new SITI18NParam("导入税局结果", "OpImportTaxResult", "sit-sitbp-business"),
	        new SITI18NParam("将会把所附件税局结果导入个税数据，确认继续？", "OpImportTaxResultConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        TaxTaskGuideImportHandler.INSTANCE
	),

	ROLLBACK_IMPORT(
			"deletetaxresult",
			"",
			"btn_deletetaxresult",
			new SITI18NParam("删除税局数据", "OpRollbackImport", "sit-sitbp-business"),
	        new SITI18NParam("删除税局导入数据后不可恢复，确认继续？", "OpRollbackImportConfirm", "sit-sitbp-business"),
	        RollbackImportResultEnum.class,
	        TaxTaskGuideImportRollbackHandler.INSTANCE
	),

	FEEDBACK(
			"feedback",
			"",
			"btn_feedback",
			new SITI18NParam("推送算薪", "OpFeedback", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据推送算薪，请确认是否继续？", "OpFeedbackConfirm", "sit-sitbp-business"),
	        FeedbackResultEnum.class,
	        TaxTaskGuideFeedbackHandler.INSTANCE
	),

	ROLLBACK_FEEDBACK(
			"rollbackfeedback",
			"",
			"btn_rollbackfeedback",
			new SITI18NParam("撤销推送算薪", "OpRollbackFeedback", "sit-sitbp-business"),
	        new SITI18NParam("将会把所选个税数据撤销推送算薪，确认继续？", "OpRollbackFeedbackConfirm", "sit-sitbp-business"),
	        RollbackFeedbackResultEnum.class,
	        TaxTaskGuideFeedbackRollbackHandler.INSTANCE
	),

	DECLARE(
			"declare",
			"",
			"btn_declare",
			new SITI18NParam("标记申报", "OpDeclare", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据标记为已申报状态，确认继续？", "OpDeclareConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        TaxTaskGuideReportHandler.INSTANCE
	),

	ROLLBACK_DECLARE(
			"rollbackdeclare",
			"",
			"btn_rollbackdeclare",
			new SITI18NParam("撤销标记申报", "OpRollbackDeclare", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税数据标记为未申报状态，确认继续？", "OpRollbackDeclareConfirm", "sit-sitbp-business"),
	        RollbackDeclareResultEnum.class,
	        TaxTaskGuideReportRollbackHandler.INSTANCE
	),

	/**
	 * Once this has run, the confirmation text warns that declaring can no longer be revoked;
	 * ROLLBACK_END is the only listed operation that reverses it.
	 */
	END(
			"end",
			"",
			"btn_end",
			new SITI18NParam("结束", "OpEnd", "sit-sitbp-business"),
	        new SITI18NParam("将会把个税记录标记为结束状态，结束后将不能做个税记录撤销标记申报，确认继续？", "OpEndConfirm", "sit-sitbp-business"),
	        EndResultEnum.class,
	        TaxTaskGuideEndHandler.INSTANCE
	),

	ROLLBACK_END(
			"rollbackend",
			"",
			"btn_rollbackend",
			new SITI18NParam("撤销结束", "OpRollbackEnd", "sit-itc-business"),
	        new SITI18NParam("将会把个税任务标记为未结束状态，确认继续？", "OpRollbackEndConfirm", "sit-itc-business"),
	        RollbackEndResultEnum.class,
	        TaxTaskGuideEndRollbackHandler.INSTANCE
	),

	/**
	 * Page-level operations from here on have no handler, so handle does nothing and handleBatch
	 * returns an empty list for them.
	 */
	EXPORT_BY_LIST(
			"exportbylist",
			"",
			"btn_exportbylist",
			new SITI18NParam("按列表导出", "OpExportByList", "sit-sitbp-business"),
	        new SITI18NParam("将会按列表导出页面数据，确认继续？", "OpExportByListConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	SHOW_EXPORT_RESULT(
			"showexportresult",
			"",
			"btn_showexportresult",
			new SITI18NParam("查看导出结果", "OpShowExportResult", "sit-sitbp-business"),
	        new SITI18NParam("将会查看导出结果，确认继续？", "OpShowExportResultConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	/**
	 * REFRESH, CUSTOM_REFRESH and CLEAR_CACHE all use the button key "btn_refresh", so the button
	 * key alone does not identify the operation; their codes stay distinct, and of resolves by
	 * code.
	 */
	REFRESH(
			"refresh",
			"",
			"btn_refresh",
			new SITI18NParam("刷新", "OpCustomRefresh", "sit-sitbp-business"),
	        new SITI18NParam("将会刷新页面数据，确认继续？", "OpRefreshConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	CUSTOM_REFRESH(
			"customrefresh",
			"",
			"btn_refresh",
			new SITI18NParam("刷新", "OpCustomRefresh", "sit-sitbp-business"),
	        new SITI18NParam("将会刷新页面数据，确认继续？", "OpRefreshConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	CLEAR_CACHE(
			"clearcache",
			"",
			"btn_refresh",
			new SITI18NParam("清除缓存", "OpClearCache", "sit-sitbp-business"),
	        new SITI18NParam("将会清除缓存，确认继续？", "OpClearCacheConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	AFTER_PROCESS_CLOSE(
			"afterprocessclose",
			"",
			"btn_afterprocessclose",
			new SITI18NParam("进度条关闭回调", "OpProcessClose", "sit-sitbp-business"),
	        new SITI18NParam("将会终止个税任务，确认继续？", "OpProcessCloseConfirm", "sit-sitbp-business"),
	        DeclareResultEnum.class,
	        null
	),

	/**
	 * With no result-enum class, resultLoadKDString for this constant always falls back to
	 * formatting the raw result string.
	 */
	SAD_PREPARED(
			"sadprepared",
			"",
			"btn_sadprepared",
			new SITI18NParam("专扣数据准备完毕", "OpSadPrepared", "sit-sitbp-business"),
			new SITI18NParam("专项附加扣除数据准备完成后，可进行薪资计算，并不允许再次导入或清除专项附加扣除数据，确认继续？",
					"OpSadPreparedConfirm",
					"sit-sitbp-business"),
			null,
			null
	),

	ROLLBACK_SAD_PREPARED(
			"rollbackprepared",
			"",
			"btn_rollbackprepared",
			new SITI18NParam("撤销数据准备", "OpRollbackPrepared", "sit-sitbp-business"),
			new SITI18NParam("撤销数据准备完成后，将不能使用专项附加扣除数据参与薪资计算，确认继续？",
					"OpRollbackPreparedConfirm",
					"sit-sitbp-business"),
			null,
			null
	),

	IMPORT_SAD(
			"importsad",
			"",
			"btn_importsad",
			new SITI18NParam("导入专项附加扣除数据", "OpImportSAD", "sit-sitbp-business"),
			new SITI18NParam("将会把专项附加扣除数据导入至个税任务中，确认继续？",
					"ImportSADConfirm",
					"sit-sitbp-business"),
			ImportSpecialAdditionalDeductEnum.class,
			null
	),

	ROLLBACK_IMPORT_SAD(
			"rollbackimportsad",
			"",
			"btn_rollbackimportsad",
			new SITI18NParam("清除专项附加扣除数据", "OpRollbackImportSAD", "sit-sitbp-business"),
			new SITI18NParam("将会清除专项附加扣除数据，确认继续？",
					"RollbackImportSADConfirm",
					"sit-sitbp-business"),
			RollbackSpecialAdditionalDeductEnum.class,
			null
	),

	ROLLBACK_IMPORT_SAD_BY_TAX_UNIT(
			"rollbackimportsadbytaxunit",
			"",
			"btn_rollbackimportsadbytaxunit",
			new SITI18NParam("按纳税单位清除专项附加扣除数据", "OpRollbackImportSADByTaxUnit", "sit-sitbp-business"),
			new SITI18NParam("将会清除专项附加扣除数据，确认继续？",
					"rollbackImportSADByTaxUnitConfirm",
					"sit-sitbp-business"),
			RollbackSpecialAdditionalDeductEnum.class,
			null
	),

	CONFIRM(
			"confirm",
			"",
			"btn_confirm",
			new SITI18NParam("确认结果", "OpConfirm", "sit-sitbp-business"),
	        new SITI18NParam("将会对个税任务做确认结果操作，确认继续？", "OpConfirmConfirm", "sit-sitbp-business"),
	        ConfirmEnum.class,
	        TaxTaskGuideConfirmHandler.INSTANCE
	),

	ROLLBACK_CONFIRM(
			"rollbackconfirm",
			"",
			"btn_rollbackconfirm",
			new SITI18NParam("撤销确认结果", "OpRollbackConfirm", "sit-sitbp-business"),
	        new SITI18NParam("将会对个税任务做撤销确认结果操作，确认继续？", "OpRollbackConfirmConfirm", "sit-sitbp-business"),
	        RollbackConfirmEnum.class,
	        TaxTaskGuideConfirmRollbackHandler.INSTANCE
	),

	/**
	 * Carries no texts, no result class and no handler, like VIEW_CAL_REPORT.
	 */
	VIEW_DIF_REPORT(
			"viewdifreport",
			"",
			"difreportbtn",
			null,
			null,
			null,
			null
	),

	EXPORT_DIFFREPORT(
			"exportdiffreport",
			"",
			"btn_exportdiffreport",
			new SITI18NParam("按列表导出", "OpExportDiffReport", "sit-sitbp-business"),
			new SITI18NParam("将会按列表导出页面数据，确认继续？", "OpExportDiffReportConfirm", "sit-sitbp-business"),
			DeclareResultEnum.class,
			null
	),
	SHOW_DREXPORT_RESULT(
			"showdrexportresult",
			"",
			"btn_showdrexportresult",
			new SITI18NParam("查看导出结果", "OpShowDRExportResult", "sit-sitbp-business"),
			new SITI18NParam("将会查看导出结果，确认继续？", "OpShowDRExportResultConfirm", "sit-sitbp-business"),
			DeclareResultEnum.class,
			null
	);

	/**
	 * Returns true only for the nine forward operations listed below; every rollback, view,
	 * export-by-list, refresh or SAD operation and a null or unknown opType give false, because
	 * String.equals(null) is false.
	 */
	public static boolean isYes(String opType) {
		return REFER_SPECIAL_SRC_DATA.getCode().equals(opType) ||
				REFER_ALL_SRC_DATA.getCode().equals(opType) ||
				EXPORT_REPORT.getCode().equals(opType) ||
				LOCK.getCode().equals(opType) ||
				IMPORT.getCode().equals(opType) ||
				FEEDBACK.getCode().equals(opType) ||
				DECLARE.getCode().equals(opType) ||
				END.getCode().equals(opType) ||
				CONFIRM.getCode().equals(opType);
	}

	/**
	 * Rewrites a filter on one of eight flat status fields into a filter on the result field of
	 * the matching operation record, keeping the compare operator, value and expression flag. For
	 * example a filter lockstatus = "1" becomes lockoprecord.result = "1". Any other property is
	 * returned as the same instance.
	 */
	public static QFilter convertFilter(QFilter original) {
		// The original must be non-null with a non-null property, because switching on a null
		// String throws NullPointerException.
		String property = original.getProperty();
		String cp = original.getCP();
		String newProperty;
		switch (property) {
			case "refertstatus":
				newProperty = "refoprecord.result";
				break;
			case "exportstatus":
				newProperty = "exportoprecord.result";
				break;
			case "lockstatus":
				newProperty = "lockoprecord.result";
				break;
			case "importstatus":
				newProperty = "importoprecord.result";
				break;
			case "feedbackstatus":
				newProperty = "feedbackoprecord.result";
				break;
			case "reportstatus":
				newProperty = "reportoprecord.result";
				break;
			case "endstatus":
				newProperty = "endoprecord.result";
				break;
			case "confirmstatus":
				newProperty = "confirmoprecord.result";
				break;
			default:
				newProperty = property;
				break;
		}
		// Returning the very same object for an unmapped property lets convertFilters detect
		// "unchanged" with equals.
		if (ObjectUtils.nullSafeEquals(newProperty, property)) {
			return original;
		}
		return new QFilter(newProperty,
				cp,
				original.getValue(),
				original.isExpressValue());
	}

	/**
	 * Mutates the given list in place and returns only the rewritten filters. Null entries are
	 * dropped, rewritten filters are removed from their positions and appended at the end. For
	 * example [name=x, lockstatus=1, null] becomes [name=x, lockoprecord.result=1], and the method
	 * returns [lockoprecord.result=1]. The list must support removal through its iterator.
	 */
	public static List<QFilter> convertFilters(List<QFilter> originals) {
		List<QFilter> convertedFilters = new ArrayList<>();
		Iterator<QFilter> iterator = originals.iterator();
		while (iterator.hasNext()) {
			QFilter next = iterator.next();
			// Null entries are removed rather than passed on, since convertFilter would fail on
			// them.
			if (next == null) {
				iterator.remove();
				continue;
			}
			QFilter convert = convertFilter(next);
			// Unchanged filters are the same instance, so equals is true for them and they stay
			// where they are.
			if (!convert.equals(next)) {
				iterator.remove();
				convertedFilters.add(convert);
			}
		}
		// Appending happens after the loop because adding to the list while its iterator is open
		// would cause a ConcurrentModificationException on the next step.
		if (!CollectionUtils.isEmpty(convertedFilters)) {
			originals.addAll(convertedFilters);
		}
		return convertedFilters;
	}


	/**
	 * Reverses convertFilter for loaded data: each flat status field receives the result of its
	 * operation record. For example lockstatus takes the value of lockoprecord.result. Each copy
	 * happens only when the entity type declares that operation-record property, so partially
	 * loaded objects are handled field by field. A null object is ignored.
	 */
	public static void convertStatus(DynamicObject dynamicObject) {
		if (dynamicObject == null) {
			return;
		}
		if (dynamicObject.getDataEntityType().getProperties().get("refoprecord") != null) {
			dynamicObject.set("refertstatus", dynamicObject.get("refoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("exportoprecord") != null) {
			dynamicObject.set("exportstatus", dynamicObject.get("exportoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("lockoprecord") != null) {
			dynamicObject.set("lockstatus", dynamicObject.get("lockoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("importoprecord") != null) {
			dynamicObject.set("importstatus", dynamicObject.get("importoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("feedbackoprecord") != null) {
			dynamicObject.set("feedbackstatus", dynamicObject.get("feedbackoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("reportoprecord") != null) {
			dynamicObject.set("reportstatus", dynamicObject.get("reportoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("endoprecord") != null) {
			dynamicObject.set("endstatus", dynamicObject.get("endoprecord.result"));
		}
		if (dynamicObject.getDataEntityType().getProperties().get("confirmoprecord") != null) {
			dynamicObject.set("confirmstatus", dynamicObject.get("confirmoprecord.result"));
		}
	}

	/**
	 * Operation code matched by of and isYes; unique across constants.
	 */
	private final String code;

	/**
	 * Button key of the guide page; not unique, since three refresh-style constants share one.
	 */
	private final String btnFlag;

	/**
	 * Every constant passes an empty string here.
	 */
	private final String confirmPage;

	private final SITI18NParam sitI18nParam;

	private final SITI18NParam confirmI18nParam;

	/**
	 * Raw enum class whose constants, when they implement StatusInfo, turn a result code into
	 * localised text; null for view and SAD-preparation constants.
	 */
	private final Class resultEnumClazz;

	/**
	 * May be null; the delegating methods below check this before every call.
	 */
	private final TaxTaskGuideHandler taxTaskGuideHandler;

	/**
	 * Delegates one tax record with its source data; note the handler receives the task first,
	 * unlike this method's parameter order.
	 */
	public void handle(DynamicObject taxData, Collection<DynamicObject> taxSrcData, DynamicObject taxTaskRecord, TaxTaskEntity taxTask) {
		if (taxTaskGuideHandler != null) {
			taxTaskGuideHandler.handle(taxTask, taxData, taxSrcData, taxTaskRecord);
		}
	}

	/**
	 * With no handler the result is Collections.emptyList(), which is immutable, so callers must
	 * not add to it.
	 */
	public List<DynamicObject> handleBatch(BatchResult<DynamicObject> taxDataList, Map<Long, List<DynamicObject>> srcDataMap, DynamicObject taxTaskRecord, TaxTaskEntity taxTask) {
		if (taxTaskGuideHandler == null) {
			return Collections.emptyList();
		}
		return taxTaskGuideHandler.handleBatch(taxTask, taxDataList, srcDataMap, taxTaskRecord);
	}

	/**
	 * Treats result as the name of a constant of resultEnumClazz. If such a constant exists and
	 * implements StatusInfo, its own localised text is formatted with params.
	 */
	public String resultLoadKDString(String result, Object... params) {
		try {
			// An unknown name throws IllegalArgumentException and a null class throws
			// NullPointerException; both are swallowed below, so lookup failure never escapes.
			Enum<?> anEnum = Enum.valueOf(resultEnumClazz, result);
			if (anEnum instanceof StatusInfo) {
				return ((StatusInfo) anEnum).loadKDString(params);
			}
		} catch (Exception ignored) {
			// not a known result code; format the raw result instead
		}
		// Fallback: the result itself is used as a MessageFormat pattern. For example "{0} rows
		// failed" with params 3 gives "3 rows failed". It is also reached when the constant exists
		// but is not a StatusInfo.
		return MessageFormat.format(result, params);
	}

	/**
	 * Display name of the operation, loaded from its resource key.
	 */
	public String loadKDString() {
		return sitI18nParam.loadKDString();
	}

	/**
	 * Confirmation text with placeholders filled from params, for example the {0} in
	 * ROLLBACK_LOCK_BY_PERSON.
	 */
	public String confirmMsgI18n(Object... params) {
		return confirmI18nParam.loadKDString(params);
	}

	/**
	 * Linear scan over all constants; returns null for an unknown or null code, so callers must
	 * check the result.
	 */
	public static TaxTaskGuideOpEnum of(String code) {
		for (TaxTaskGuideOpEnum item : values()) {
			if (item.getCode().equals(code)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * First lets every handler set its own status fields on data, in declaration order, and only
	 * then derives bizstatus, because the derived status reads those fields. Handlers shared by
	 * several constants, such as the refer, refer-rollback and lock-rollback handlers, have
	 * initStatus run once per constant. data must be non-null.
	 */
	public static void initStatus(DynamicObject data) {
		for (TaxTaskGuideOpEnum opEnum : values()) {
			if (opEnum.taxTaskGuideHandler != null) {
				opEnum.taxTaskGuideHandler.initStatus(data);
			}
		}
		TaxDataBizStatusEnum statusEnum = TaxDataBizStatusEnum.getStatusEnum(data);
		data.set("bizstatus",statusEnum.getCode());
	}

	/**
	 * The second parameter is confirmPage and the third btnFlag, so in the constants the empty
	 * string is the confirm page and the "btn_" value is the button key.
	 */
	TaxTaskGuideOpEnum(
			String code,
			String confirmPage,
			String btnFlag,
			SITI18NParam sitI18nParam,
			SITI18NParam confirmI18nParam,
			Class<?> resultEnumClazz,
			TaxTaskGuideHandler taxTaskGuideHandler
	) {
		this.code = code;
		this.btnFlag = btnFlag;
		this.confirmPage = confirmPage;
		this.sitI18nParam = sitI18nParam;
		this.confirmI18nParam = confirmI18nParam;
		this.resultEnumClazz = resultEnumClazz;
		this.taxTaskGuideHandler = taxTaskGuideHandler;
	}

	public String getCode() {
		return code;
	}

	public String getBtnFlag() {
		return btnFlag;
	}

	public String getConfirmPage() {
		return confirmPage;
	}

	public SITI18NParam getSitI18nParam() {
		return sitI18nParam;
	}

	/**
	 * Returns null for constants declared without a result-enum class.
	 */
	public Class getResultEnumClazz() {
		return resultEnumClazz;
	}
}
