/*
 * Singleton rollback of referring that sets refertstatus and the record result to "0", while
 * refoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 退回算薪数据：个税数据标记为未引入
 */
public class TaxTaskGuideReferRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideReferRollbackHandler INSTANCE = new TaxTaskGuideReferRollbackHandler();

	private TaxTaskGuideReferRollbackHandler() {
		super("refoprecord", "refertstatus", NO);
	}
}
