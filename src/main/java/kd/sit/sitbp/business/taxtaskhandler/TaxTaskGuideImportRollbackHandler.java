/*
 * Singleton rollback of importing that sets importstatus and the record result back to "0", while
 * importoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 删除税局数据：个税数据标记为未导入
 */
public class TaxTaskGuideImportRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideImportRollbackHandler INSTANCE = new TaxTaskGuideImportRollbackHandler();

	private TaxTaskGuideImportRollbackHandler() {
		super("importoprecord", "importstatus", NO);
	}
}
