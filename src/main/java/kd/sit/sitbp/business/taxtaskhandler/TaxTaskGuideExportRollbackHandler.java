/*
 * Singleton rollback of exporting that sets exportstatus and the record result back to "0", while
 * exportoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销导出状态：个税数据标记为未导出
 */
public class TaxTaskGuideExportRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideExportRollbackHandler INSTANCE = new TaxTaskGuideExportRollbackHandler();

	private TaxTaskGuideExportRollbackHandler() {
		super("exportoprecord", "exportstatus", NO);
	}
}
