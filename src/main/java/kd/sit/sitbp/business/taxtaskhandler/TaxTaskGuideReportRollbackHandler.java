/*
 * Singleton rollback of reporting that sets reportstatus and the record result back to "0", while
 * reportoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销标记申报：个税数据标记为未申报
 */
public class TaxTaskGuideReportRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideReportRollbackHandler INSTANCE = new TaxTaskGuideReportRollbackHandler();

	private TaxTaskGuideReportRollbackHandler() {
		super("reportoprecord", "reportstatus", NO);
	}
}
