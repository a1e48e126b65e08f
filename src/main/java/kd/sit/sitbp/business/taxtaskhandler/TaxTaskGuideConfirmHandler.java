/*
 * Singleton forward step that sets confirmstatus and the record result to "1" and points
 * confirmoprecord at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 确认结果：个税数据标记为已确认
 */
public class TaxTaskGuideConfirmHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideConfirmHandler INSTANCE = new TaxTaskGuideConfirmHandler();

	private TaxTaskGuideConfirmHandler() {
		super("confirmoprecord", "confirmstatus", YES);
	}
}
