/*
 * Singleton rollback of pushing that sets feedbackstatus and the record result back to "0", while
 * feedbackoprecord still points at the task record.
 */
package kd.sit.sitbp.business.taxtaskhandler;

/**
 * 撤销推送算薪：个税数据标记为未推送
 */
public class TaxTaskGuideFeedbackRollbackHandler extends AbstractTaxTaskGuideHandler {

	public static final TaxTaskGuideFeedbackRollbackHandler INSTANCE = new TaxTaskGuideFeedbackRollbackHandler();

	private TaxTaskGuideFeedbackRollbackHandler() {
		super("feedbackoprecord", "feedbackstatus", NO);
	}
}
