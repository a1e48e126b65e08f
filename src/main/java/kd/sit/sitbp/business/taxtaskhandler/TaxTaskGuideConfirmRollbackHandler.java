/*
 * Singleton rollback of confirming that sets confirmstatus and the record result back to "0",
 * while confirmoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销确认结果：个税数据标记为未确认
 */
public class TaxTaskGuideConfirmRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideConfirmRollbackHandler INSTANCE = new TaxTaskGuideConfirmRollbackHandler();

	private TaxTaskGuideConfirmRollbackHandler() {
		super("confirmoprecord", "confirmstatus", NO);
	}
}
