/*
 * Singleton forward step that sets lockstatus and the record result to "1" and points lockoprecord
 * at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 锁定：个税数据标记为已锁定
 */
public class TaxTaskGuideLockHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideLockHandler INSTANCE = new TaxTaskGuideLockHandler();

	private TaxTaskGuideLockHandler() {
		super("lockoprecord", "lockstatus", YES);
	}
}
