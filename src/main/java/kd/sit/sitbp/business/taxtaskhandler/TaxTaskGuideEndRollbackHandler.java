/*
 * Singleton rollback of ending that sets endstatus and the record result to "0", while endoprecord
 * still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销结束：个税数据标记为未结束
 */
public class TaxTaskGuideEndRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideEndRollbackHandler INSTANCE = new TaxTaskGuideEndRollbackHandler();

	private TaxTaskGuideEndRollbackHandler() {
		super("endoprecord", "endstatus", NO);
	}
}
