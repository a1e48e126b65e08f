/*
 * Singleton rollback of locking that sets lockstatus and the record result to "0", while
 * lockoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销锁定：个税数据标记为未锁定
 */
public class TaxTaskGuideLockRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideLockRollbackHandler INSTANCE = new TaxTaskGuideLockRollbackHandler();

	private TaxTaskGuideLockRollbackHandler() {
		super("lockoprecord", "lockstatus", NO);
	}
}
